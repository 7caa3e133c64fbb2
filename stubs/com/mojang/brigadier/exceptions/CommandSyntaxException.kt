// Stand-in for Brigadier's CommandSyntaxException (not served here).
package com.mojang.brigadier.exceptions

class CommandSyntaxException(message: String) : Exception(message)

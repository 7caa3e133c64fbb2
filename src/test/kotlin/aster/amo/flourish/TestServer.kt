/*
 * Shared scaffolding for every test class. TestServer lazily starts one server in a temporary game
 * directory and makes players with rising names. FlourishTest resets the config before each test
 * and wraps the common steps: running commands, giving items, making stacks and Pokémon, sending
 * Pokémon out and using an item on an entity.
 */
package aster.amo.flourish

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.Species
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer
import net.fabricmc.fabric.api.event.player.UseEntityCallback
import org.junit.jupiter.api.BeforeEach
import java.io.File
import java.nio.file.Files

/** One stand-in server for the whole run, started as the host starts the mod. */
object TestServer {
    val gameDir: File = Files.createTempDirectory("flourish").toFile()
    /**
     * Computed on each access from gameDir; resetConfig deletes this folder so that the reload
     * writes the shipped files again.
     */
    val configDir get() = File(gameDir, "config/flourish")
    private var players = 0

    /**
     * Lazy so the game directory is set on FabricLoader before the server starts; the first access
     * starts it.
     */
    val server: MinecraftServer by lazy {
        FabricLoader.getInstance().gameDirectory = gameDir
        MinecraftServer().apply { start() }
    }

    /**
     * Names run Player1, Player2 and so on across the whole run, since the counter is never reset;
     * the default permission level is 4.
     */
    fun player(permissionLevel: Int = 4): class_3222 = server.join("Player${++players}", permissionLevel)
}

/** Each test starts from the shipped config files. */
abstract class FlourishTest {
    val server get() = TestServer.server

    @BeforeEach
    fun resetConfig() {
        // Touching server forces the lazy start before the files are deleted and the config is
        // reloaded.
        server
        TestServer.configDir.deleteRecursively()
        Flourish.INSTANCE.reload()
    }

    fun run(player: class_3222, line: String) = server.execute(player, line)

    /** Gives the item with /flourish give and returns the stack it put in the player's first slot. */
    fun give(player: class_3222, item: String): class_1799 {
        run(player, "/flourish give ${player.name} $item")
        // Assumes the given stack lands in main slot 0, so the player should start with an empty
        // inventory.
        return player.method_31548().field_7547[0]
    }

    fun stack(item: String) = class_7923.field_41178.method_10223(class_2960.method_60654(item)).method_7854()

    /**
     * The species name capitalizes the first letter, so "zacian" gives Zacian with the id
     * cobblemon:zacian.
     */
    fun pokemon(name: String) = Pokemon(Species(name.replaceFirstChar(Char::titlecase), class_2960.method_60655("cobblemon", name)))

    fun sendOut(pokemon: Pokemon, owner: class_3222) = PokemonEntity(server.world, pokemon, owner)

    fun use(player: class_3222, entity: PokemonEntity) =
        UseEntityCallback.EVENT.invoker().interact(player, server.world, class_1268.field_5808, entity, null)
}

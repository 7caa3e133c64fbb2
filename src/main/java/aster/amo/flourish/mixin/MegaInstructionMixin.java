/*
 * Hooks the start of MegaInstruction.invoke to post a BattleMessageEvent on the MEGA_MESSAGE bus
 * before the instruction's own logic runs. If any listener leaves the event canceled, the callback
 * cancels invoke itself, so the instruction is skipped for that battle.
 */
package aster.amo.flourish.mixin;

import aster.amo.flourish.event.BattleMessageEvent;
import aster.amo.flourish.event.FlourishEvents;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.interpreter.instructions.MegaInstruction;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MegaInstruction.class)
public class MegaInstructionMixin {
    /**
     * Reads the target instance's message field, which the mixin only reads and never assigns.
     */
    @Shadow
    @Final
    private BattleMessage message;

    @Inject(method = "invoke(Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;)V", at = @At("HEAD"), cancellable = true)
    private void onMegaInstruction(PokemonBattle battle, CallbackInfo ci) {
        // Fills the event with the battle and that message, and passes null as the second
        // constructor argument.
        BattleMessageEvent event = new BattleMessageEvent(battle, null, this.message);
        FlourishEvents.INSTANCE.getMEGA_MESSAGE().post(new BattleMessageEvent[]{event}, e -> {
            if (e.isCanceled()) {
                ci.cancel();
            }
            return null;
        });
    }
}

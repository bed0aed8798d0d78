/*
 * Adds a fluid-entry bounce to class_1657 through a HEAD and a TAIL injection into method_5773,
 * which share per-instance @Unique fields. The HEAD hook records field_6017 and the pre-tick
 * downward and horizontal speed. On class_3222 instances, the TAIL hook compares method_5799 and
 * method_5771 with last tick's flags. When the player has just entered water or lava while off the
 * ground, with method_5715 true and fewer than two charges spent, it launches them with a speed
 * built from the recorded values. Charges return one per 5000 ms and clear on dry ground; a bounce
 * also wears boots, may grant fisher_4, and plays a sound and particles.
 */
package net.melbeno.tunsahur.mixin;

import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;
import net.melbeno.tunsahur.AchievementState;
import net.melbeno.tunsahur.TunSahur;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class TunSahurMixin {

    /**
     * These are previous-tick flags; a bounce needs a false-to-true change in water or lava while
     * wasOnGround is false.
     */
    @Unique private boolean tunsahur$wasInWater = false;
    @Unique private boolean tunsahur$wasOnGround = true;
    /**
     * This counts charges spent, from 0 to MAX_BOUNCES. It rises by one per bounce, falls by one
     * per regen step, and is zeroed on dry ground.
     */
    @Unique private int tunsahur$bounceCount = 0;
    /**
     * preTickSpeedY updates only when Y velocity is negative, so it keeps the last downward speed
     * through rising ticks; both values are zeroed on dry ground and after a bounce.
     */
    @Unique private double tunsahur$preTickSpeedY = 0;
    @Unique private double tunsahur$preTickSpeedH = 0;
    @Unique private long tunsahur$lastBounceTime = 0L;       // when last bounce happened
    @Unique private long tunsahur$lastBounceUsedTime = 0L;   // for 5s-per-charge regen
    @Unique private boolean tunsahur$wasInLava = false;
    @Unique private float tunsahur$preTickFall = 0;          // fall distance before the water resets it
    /**
     * Regen is measured in wall-clock milliseconds from System.currentTimeMillis, not in ticks.
     */
    private static final long BOUNCE_REGEN_MS = 5000L;
    private static final int MAX_BOUNCES = 2;

    /**
     * Capture velocity BEFORE vanilla tick — fall speed and horizontal speed.
     */
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void tunsahur$captureVelocity(CallbackInfo ci) {
        class_1657 self = (class_1657)(Object)this;
        if (self.method_37908().field_9236) return;
        // These are the same early exits as in the TAIL hook, so values are captured only for
        // players that hook can act on.
        if (self.method_7337() || self.method_7325()) return;

        // The TAIL hook's fisher_4 test reads this pre-tick copy rather than field_6017 itself.
        tunsahur$preTickFall = self.field_6017;
        class_243 vel = self.method_18798();
        if (vel.field_1351 < 0) {
            tunsahur$preTickSpeedY = Math.abs(vel.field_1351);
        }
        // This is the X/Z magnitude; e.g. velocity (0.3, -1.0, 0.4) stores H = 0.5 and Y = 1.0.
        tunsahur$preTickSpeedH = Math.sqrt(vel.field_1352 * vel.field_1352 + vel.field_1350 * vel.field_1350);
    }

    /**
     * Main bounce logic — runs at TAIL after vanilla tick.
     */
    @SuppressWarnings("deprecation")
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void tunsahur$onTick(CallbackInfo ci) {
        class_1657 self = (class_1657)(Object)this;
        if (self.method_37908().field_9236) return;
        if (self.method_7337() || self.method_7325()) return;
        if (!(self instanceof class_3222 sp)) return;

        boolean onGround = self.method_24828();
        boolean inWater = self.method_5799();
        class_243 vel = self.method_18798();

        // Bounce charge regen: 1 charge every 5 seconds, max 2
        if (tunsahur$bounceCount > 0) {
            long now = System.currentTimeMillis();
            // With two charges spent and the last use at t, t+5000 ms drops the count to 1 and
            // restarts the timer, and t+10000 drops it to 0; at most one charge returns per tick
            // however long has passed.
            if (now - tunsahur$lastBounceUsedTime >= BOUNCE_REGEN_MS) {
                tunsahur$bounceCount = Math.max(0, tunsahur$bounceCount - 1);
                tunsahur$lastBounceUsedTime = now; // reset timer for next charge
            }
        }

        // Reset state on ground
        if (onGround && !inWater) {
            // Dry ground returns here, so the fluid tracking and bounce below are skipped on such
            // ticks.
            tunsahur$bounceCount = 0;
            tunsahur$preTickSpeedY = 0;
            tunsahur$preTickSpeedH = 0;
            tunsahur$wasOnGround = true;
            tunsahur$wasInWater = false;
            return;
        }

        // Airborne: no longer on ground
        if (!onGround && !inWater) {
            tunsahur$wasOnGround = false;
        }

        // Transition: just hit water or lava while falling
        boolean justEnteredWater = inWater && !tunsahur$wasInWater;
        boolean inLava = self.method_5771();
        boolean justEnteredLava = inLava && !tunsahur$wasInLava;
        // The flags are stored before any early return below, so a failed achievement or cooldown
        // check still uses up this entry.
        tunsahur$wasInLava = inLava;
        tunsahur$wasInWater = inWater;

        if ((justEnteredWater || justEnteredLava) && !tunsahur$wasOnGround && self.method_5715() && tunsahur$bounceCount < MAX_BOUNCES) {
            // The returns in this block for a missing achievement or the cooldown also skip the
            // state updates at the end of the method and spend no charge.
            AchievementState achState = AchievementState.get(sp.method_5682());
            String uuid = sp.method_5845();
            // Fisher bounce: water exit requires fisher_3
            if (justEnteredWater && !achState.hasAchievement(uuid, "fisher_3")) return;
            // Lava bounce: lava exit requires lava_fisher_3
            if (justEnteredLava && !achState.hasAchievement(uuid, "lava_fisher_3")) return;

            long now = System.currentTimeMillis();
            // This 350 ms gap is measured from the previous bounce, separately from charge regen.
            if (now - tunsahur$lastBounceTime < 350) return; // cooldown between bounces
            tunsahur$lastBounceTime = now;

            // ── Compute bounce impulse ─────────────────────────────────────────
            double totalIncomingSpeed = Math.sqrt(
                tunsahur$preTickSpeedY * tunsahur$preTickSpeedY +
                tunsahur$preTickSpeedH * tunsahur$preTickSpeedH
            ) + 0.1;

            // Incoming speed is the magnitude of the captured Y and H plus 0.1; e.g. Y 1.2 and H
            // 0.5 give 1.3 + 0.1 = 1.4. That is halved to 0.7 with an empty slot 0, and the result
            // is never below 0.4.
            boolean hasBoots = hasBoots(self);
            double bounceSpeed = hasBoots
                ? totalIncomingSpeed
                : totalIncomingSpeed / 2.0;
            bounceSpeed = Math.max(bounceSpeed, 0.4);

            // lava_fisher_4: +30% bounce height from lava
            if (justEnteredLava && achState.hasAchievement(uuid, "lava_fisher_4")) {
                // For example, 0.7 becomes 0.91.
                bounceSpeed *= 1.3;
            }

            class_243 lookDir = self.method_5720();

            // ── Compute bounce velocity ─────────────────────────────────────────
            class_243 finalVelocity;
            float pitch = self.method_36455();

            // Since dirScale works out to bounceSpeed * 5, horizontal speed is bounceSpeed * 5 *
            // horizLength; e.g. bounceSpeed 0.8 with horizLength 0.5 gives 2.0 sideways and 0.8
            // up. A look vector with no X/Z part gives no horizontal motion.
            if (pitch < -15.0f) {
                // Looking up: bounce in look direction at 5x multiplier
                final double HORIZONTAL_MULT = 5.0;
                double horizLength = Math.sqrt(lookDir.field_1352 * lookDir.field_1352 + lookDir.field_1350 * lookDir.field_1350);
                double horizBoost = bounceSpeed * horizLength * HORIZONTAL_MULT;
                double dirScale = horizLength > 0 ? horizBoost / horizLength : 0;

                finalVelocity = new class_243(
                    lookDir.field_1352 * dirScale,    // horizontal X = look direction
                    bounceSpeed,                      // vertical Y = bounce height
                    lookDir.field_1350 * dirScale     // horizontal Z = look direction
                );
            } else {
                // Looking straight or down: vanilla-like vertical + current horizontal
                finalVelocity = new class_243(
                    vel.field_1352 * 0.8,            // continue current horizontal
                    bounceSpeed,                     // bounce up
                    vel.field_1350 * 0.8
                );
            }

            // Cap horizontal lava bounce speed only in the Nether
            if (justEnteredLava && sp.method_37908().method_27983().equals(class_1937.field_25180)) {
                final double LAVA_MAX_H = 1.6;
                double fx = finalVelocity.field_1352, fz = finalVelocity.field_1350;
                double horizLen = Math.sqrt(fx * fx + fz * fz);
                // X and Z are scaled by one factor so the direction is kept; e.g. a length of 2.0
                // gets scale 0.8 and ends at 1.6, while Y is untouched.
                if (horizLen > LAVA_MAX_H) {
                    double scale = LAVA_MAX_H / horizLen;
                    fx *= scale; fz *= scale;
                }
                finalVelocity = new class_243(fx, finalVelocity.field_1351, fz);
            }

            // Move to the fluid surface when submerged in water or inside lava
            if (self.method_5869() || (self.method_5771() && self.method_5861(class_3486.field_15518) > 0.0)) {
                // The target Y is method_31478 plus the value method_15763 gives for the fluid
                // state at the player's block position, and the player is placed 0.6 above that.
                double surfaceY = self.method_37908().method_8316(self.method_24515())
                        .method_15763(self.method_37908(), self.method_24515()) + self.method_31478();
                sp.method_5859(self.method_23317(), surfaceY + 0.6, self.method_23321());
            }

            self.method_18799(finalVelocity);
            if (justEnteredLava) {
                // Lava exit: clear burning state
                sp.method_5646();
                sp.method_20803(-10);
                sp.method_33572(false);
            }

            tunsahur$bounceCount++;
            // One shared timer covers all charges, so a second bounce also delays the return of
            // the first charge.
            tunsahur$lastBounceUsedTime = now; // start regen countdown for this charge
            // damageBoots gets the raw totalIncomingSpeed, not the halved or boosted bounceSpeed.
            if (hasBoots) damageBoots(self, totalIncomingSpeed);

            sp.field_13987.method_14364(new class_2743(sp));

            // Fisher tier 4: a water bounce after a fall of 75+ blocks
            if (justEnteredWater && tunsahur$preTickFall >= 75 && !achState.hasAchievement(uuid, "fisher_4")) {
                achState.grantAchievement(uuid, "fisher_4");
                AchievementState.forceSave(sp.method_5682());
                TunSahur.broadcastAch(sp.method_5682(), sp, "fisher.tier4.unlock", achState, class_124.field_1065);
                TunSahur.giveOrUpdateQuestBook(sp);
            }

            // Effects
            class_3218 sw = (class_3218) sp.method_37908();
            class_243 pPos = sp.method_19538();
            sw.method_8396(null, sp.method_24515(), class_3417.field_14931,
                    class_3419.field_15248, 1.0f, 1.2f);
            // For lava bounces use flame particles instead of water particles
            if (justEnteredLava) {
                sw.method_14199(class_2398.field_11239,
                        pPos.field_1352, pPos.field_1351 + 0.5, pPos.field_1350, 40, 0.4, 0.4, 0.4, 0.1);
            } else {
                sw.method_14199(class_2398.field_11202,
                        pPos.field_1352, pPos.field_1351, pPos.field_1350, 80, 0.6, 0.1, 0.6, 0.3);
                sw.method_14199(class_2398.field_11220,
                        pPos.field_1352, pPos.field_1351 + 0.5, pPos.field_1350, 60, 0.4, 0.4, 0.4, 1.5);
                sw.method_14199(class_2398.field_11211,
                        pPos.field_1352, pPos.field_1351 + 0.2, pPos.field_1350, 20, 0.5, 0.3, 0.5, 0.05);
            }

            // Reset tracking state after the bounce
            tunsahur$wasInWater = false;
            tunsahur$wasInLava = false;
            tunsahur$wasOnGround = false;
            tunsahur$preTickSpeedY = 0;
            tunsahur$preTickSpeedH = 0;
        }

        // Update water/ground state tracking for next tick
        tunsahur$wasInWater = inWater;
        // Dry-ground ticks return earlier, so onGround && !inWater is false on every tick that
        // reaches this line.
        tunsahur$wasOnGround = onGround && !inWater;
    }

    @Unique
    private boolean hasBoots(class_1657 player) {
        return !player.method_31548().method_7372(0).method_7960(); // armor slot 0 = boots
    }

    @Unique
    private void damageBoots(class_1657 player, double incomingSpeed) {
        if (!(player instanceof class_3222 sp)) return;
        class_1799 boots = sp.method_31548().method_7372(0);
        if (boots.method_7960()) return;
        // Damage is incoming speed divided by 0.5, truncated, with a minimum of 1; e.g. 1.4 gives
        // 2 and 0.3 gives 1.
        int damage = Math.max(1, (int)(incomingSpeed / 0.5));
        boolean broke = boots.method_7970(damage, sp.method_37908().field_9229, sp);
        if (broke) {
            sp.method_20235(class_1304.field_6166);
            boots.method_7939(0);
        }
    }
}

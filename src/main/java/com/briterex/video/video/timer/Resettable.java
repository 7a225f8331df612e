/*
 * Marks a type whose state can be brought back to its start by reset(); CountDownTimer implements
 * it.
 */
package com.briterex.video.video.timer;

public interface Resettable {
    void reset();
}

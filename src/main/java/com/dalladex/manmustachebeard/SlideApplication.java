/*
 * Static ints, shared across the process and zero until written.
 */
package com.dalladex.manmustachebeard;

/**
 * The screen size that the editor measured, in pixels.
 */
public class SlideApplication {

    public static int bit_width;
    public static int bit_height;
}

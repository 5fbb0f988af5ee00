/*
 * Quadratic ease-out: returns b at t=0, b+0.75c at t=d/2 and b+c at t=d, truncated to int.
 */
package com.zentezo.mmxteacher.utils;

/**
 * 动画滚屏公用函数
 */
public class AnimationUtil {
    public static int quadraticOutEase( float t, float b, float c, float d)
    {
        t /= d;
        return (int) (-c * t * (t - 2) + b);
    }
}

/*
 * Stand-in for libImageBlur, the native half of the outside package org.selviro.fast.blur
 * (ImageBlur.java loads it). A box blur: every pixel becomes the mean of the pixels within the
 * radius, one pass along the rows and one down the columns, each ARGB channel on its own.
 * blurBitmap reaches the pixels through the Bitmap's own Java methods, so it runs under Robolectric.
 */
#include <jni.h>
#include <stdlib.h>

/* Blurs n pixels spaced step apart with a sliding window [i-r, i+r] cut at the ends. */
static void blurLine(jint *p, int n, int step, int r, jint *out) {
    long sum[4] = {0, 0, 0, 0};
    int lo = 0, hi = 0, c;
    for (int i = 0; i < n; i++) {
        for (; hi < n && hi <= i + r; hi++)
            for (c = 0; c < 4; c++) sum[c] += ((unsigned) p[hi * step] >> (c * 8)) & 0xff;
        for (; lo < i - r; lo++)
            for (c = 0; c < 4; c++) sum[c] -= ((unsigned) p[lo * step] >> (c * 8)) & 0xff;
        unsigned v = 0;
        for (c = 0; c < 4; c++) v |= (unsigned) (sum[c] / (hi - lo)) << (c * 8);
        out[i] = (jint) v;
    }
    for (int i = 0; i < n; i++) p[i * step] = out[i];
}

JNIEXPORT void JNICALL Java_org_selviro_fast_blur_ImageBlur_blurIntArray(
        JNIEnv *env, jclass cls, jintArray pixels, jint w, jint h, jint radius) {
    if (radius < 1 || w < 1 || h < 1) return;
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint *out = malloc(sizeof(jint) * (w > h ? w : h));
    for (int y = 0; y < h; y++) blurLine(p + y * w, w, 1, radius, out);
    for (int x = 0; x < w; x++) blurLine(p + x, h, w, radius, out);
    free(out);
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

JNIEXPORT void JNICALL Java_org_selviro_fast_blur_ImageBlur_blurBitmap(
        JNIEnv *env, jclass cls, jobject bitmap, jint r) {
    jclass bc = (*env)->GetObjectClass(env, bitmap);
    jint w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bc, "getWidth", "()I"));
    jint h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bc, "getHeight", "()I"));
    jintArray pixels = (*env)->NewIntArray(env, w * h);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bc, "getPixels", "([IIIIIII)V"),
                           pixels, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env)) return;
    Java_org_selviro_fast_blur_ImageBlur_blurIntArray(env, cls, pixels, w, h, r);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bc, "setPixels", "([IIIIIII)V"),
                           pixels, 0, w, 0, 0, w, h);
}

package com.google.android.gles_jni;

/**
 * Device stand-in for Robolectric (test scope): takes the place of Android's native-backed GLImpl,
 * which EGLContextImpl builds and which cannot load on the JVM. libGDX draws through the GL
 * stand-in in standin.Device instead, so this one is empty.
 */
public class GLImpl {
}

/*
 * Native side of com.lanbera.neuro.jni.NativeCubicSpline: a natural cubic spline (second
 * derivative 0 at both ends) through the points (x[i], y[i]), x increasing. n is the point count;
 * it is limited to the arrays' lengths.
 */
#include <jni.h>
#include <stdlib.h>

/* Second derivatives m[0..n-1] of the natural spline (tridiagonal system, Thomas algorithm). */
static void second_derivatives(const double *x, const double *y, int n, double *m) {
    double *c = calloc(n, sizeof(double));
    double *d = calloc(n, sizeof(double));
    m[0] = m[n - 1] = 0.0;
    for (int i = 1; i < n - 1; i++) {
        double h0 = x[i] - x[i - 1], h1 = x[i + 1] - x[i];
        double rhs = 6.0 * ((y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0);
        double pivot = 2.0 * (h0 + h1) - h0 * c[i - 1];
        c[i] = h1 / pivot;
        d[i] = (rhs - h0 * d[i - 1]) / pivot;
    }
    for (int i = n - 2; i >= 1; i--) {
        m[i] = d[i] - c[i] * m[i + 1];
    }
    free(c);
    free(d);
}

/* The spline's value at t, on the interval that holds t (the end intervals extend outward). */
static double value_at(const double *x, const double *y, const double *m, int n, double t) {
    int i = 0;
    while (i < n - 2 && t > x[i + 1]) {
        i++;
    }
    double h = x[i + 1] - x[i], a = x[i + 1] - t, b = t - x[i];
    return m[i] * a * a * a / (6.0 * h) + m[i + 1] * b * b * b / (6.0 * h)
           + (y[i] - m[i] * h * h / 6.0) * a / h + (y[i + 1] - m[i + 1] * h * h / 6.0) * b / h;
}

static int point_count(JNIEnv *env, jdoubleArray x, jdoubleArray y, jint n) {
    jsize lx = (*env)->GetArrayLength(env, x), ly = (*env)->GetArrayLength(env, y);
    if (n > lx) n = lx;
    if (n > ly) n = ly;
    return n < 0 ? 0 : n;
}

static jdoubleArray to_java(JNIEnv *env, const double *values, int count) {
    jdoubleArray result = (*env)->NewDoubleArray(env, count);
    if (result != NULL && count > 0) {
        (*env)->SetDoubleArrayRegion(env, result, 0, count, values);
    }
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_lanbera_neuro_jni_NativeCubicSpline_stringFromJNI(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "natural cubic spline");
}

/* The spline sampled every t from x[0] to x[n-1]: x[0], x[0] + t, ... (empty if t <= 0 or n < 2). */
JNIEXPORT jdoubleArray JNICALL
Java_com_lanbera_neuro_jni_NativeCubicSpline_splineFromJNI(JNIEnv *env, jclass clazz, jdoubleArray xs,
                                                          jdoubleArray ys, jint n, jdouble t) {
    n = point_count(env, xs, ys, n);
    if (n < 2 || !(t > 0.0)) {
        return to_java(env, NULL, 0);
    }
    jdouble *x = (*env)->GetDoubleArrayElements(env, xs, NULL);
    jdouble *y = (*env)->GetDoubleArrayElements(env, ys, NULL);
    double *m = malloc(n * sizeof(double));
    second_derivatives(x, y, n, m);
    int count = (int) ((x[n - 1] - x[0]) / t + 1e-9) + 1;
    double *values = malloc(count * sizeof(double));
    for (int k = 0; k < count; k++) {
        values[k] = value_at(x, y, m, n, x[0] + k * t);
    }
    jdoubleArray result = to_java(env, values, count);
    free(values);
    free(m);
    (*env)->ReleaseDoubleArrayElements(env, xs, x, JNI_ABORT);
    (*env)->ReleaseDoubleArrayElements(env, ys, y, JNI_ABORT);
    return result;
}

/* The spline's first derivative at each point x[i] (all 0 for a single point). */
JNIEXPORT jdoubleArray JNICALL
Java_com_lanbera_neuro_jni_NativeCubicSpline_partialDerivativeFromJNI(JNIEnv *env, jclass clazz,
                                                                     jdoubleArray xs, jdoubleArray ys,
                                                                     jint n) {
    n = point_count(env, xs, ys, n);
    double *slopes = calloc(n > 0 ? n : 1, sizeof(double));
    if (n >= 2) {
        jdouble *x = (*env)->GetDoubleArrayElements(env, xs, NULL);
        jdouble *y = (*env)->GetDoubleArrayElements(env, ys, NULL);
        double *m = malloc(n * sizeof(double));
        second_derivatives(x, y, n, m);
        for (int i = 0; i < n - 1; i++) {
            double h = x[i + 1] - x[i];
            slopes[i] = (y[i + 1] - y[i]) / h - h * (2.0 * m[i] + m[i + 1]) / 6.0;
        }
        double h = x[n - 1] - x[n - 2];
        slopes[n - 1] = (y[n - 1] - y[n - 2]) / h + h * (m[n - 2] + 2.0 * m[n - 1]) / 6.0;
        free(m);
        (*env)->ReleaseDoubleArrayElements(env, xs, x, JNI_ABORT);
        (*env)->ReleaseDoubleArrayElements(env, ys, y, JNI_ABORT);
    }
    jdoubleArray result = to_java(env, slopes, n);
    free(slopes);
    return result;
}

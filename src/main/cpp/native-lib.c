/*
 * native-lib: signing and encryption of the API traffic and the stored user record
 * (NdkJniNativeUtil). AES-128/ECB/PKCS5 under the fixed key below, Base64 text on the cipher
 * side; MD5 as lowercase hex. The work is done by javax.crypto, java.security and
 * java.util.Base64, called through JNI.
 */
#include <jni.h>
#include <string.h>

static const char AES_KEY[] = "Mt7kQ2pX9vL4sR8w";

static jbyteArray aes(JNIEnv *env, jbyteArray value, int mode) {
    jclass cipherClass = (*env)->FindClass(env, "javax/crypto/Cipher");
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipherClass,
            (*env)->GetStaticMethodID(env, cipherClass, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;"),
            (*env)->NewStringUTF(env, "AES/ECB/PKCS5Padding"));
    jbyteArray keyBytes = (*env)->NewByteArray(env, 16);
    (*env)->SetByteArrayRegion(env, keyBytes, 0, 16, (const jbyte *) AES_KEY);
    jclass keySpecClass = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jobject key = (*env)->NewObject(env, keySpecClass,
            (*env)->GetMethodID(env, keySpecClass, "<init>", "([BLjava/lang/String;)V"),
            keyBytes, (*env)->NewStringUTF(env, "AES"));
    (*env)->CallVoidMethod(env, cipher,
            (*env)->GetMethodID(env, cipherClass, "init", "(ILjava/security/Key;)V"), mode, key);
    if ((*env)->ExceptionCheck(env)) return NULL;

    jclass base64Class = (*env)->FindClass(env, "java/util/Base64");
    jmethodID doFinal = (*env)->GetMethodID(env, cipherClass, "doFinal", "([B)[B");
    if (mode == 1) {
        jobject encoder = (*env)->CallStaticObjectMethod(env, base64Class,
                (*env)->GetStaticMethodID(env, base64Class, "getEncoder", "()Ljava/util/Base64$Encoder;"));
        jbyteArray sealed = (*env)->CallObjectMethod(env, cipher, doFinal, value);
        if ((*env)->ExceptionCheck(env)) return NULL;
        return (*env)->CallObjectMethod(env, encoder,
                (*env)->GetMethodID(env, (*env)->GetObjectClass(env, encoder), "encode", "([B)[B"), sealed);
    }
    jobject decoder = (*env)->CallStaticObjectMethod(env, base64Class,
            (*env)->GetStaticMethodID(env, base64Class, "getMimeDecoder", "()Ljava/util/Base64$Decoder;"));
    jbyteArray sealed = (*env)->CallObjectMethod(env, decoder,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, decoder), "decode", "([B)[B"), value);
    if ((*env)->ExceptionCheck(env)) return NULL;
    return (*env)->CallObjectMethod(env, cipher, doFinal, sealed);
}

JNIEXPORT jbyteArray JNICALL
Java_com_privorix_libear_jniutil_NdkJniNativeUtil_stringAESEncode(JNIEnv *env, jclass clazz, jbyteArray value, jobject context) {
    return aes(env, value, 1);
}

JNIEXPORT jbyteArray JNICALL
Java_com_privorix_libear_jniutil_NdkJniNativeUtil_stringAESDecode(JNIEnv *env, jclass clazz, jbyteArray value, jobject context) {
    return aes(env, value, 2);
}

JNIEXPORT jstring JNICALL
Java_com_privorix_libear_jniutil_NdkJniNativeUtil_stringMD5(JNIEnv *env, jclass clazz, jstring text, jobject context) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jbyteArray bytes = (*env)->CallObjectMethod(env, text,
            (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B"),
            (*env)->NewStringUTF(env, "UTF-8"));
    jclass digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject digest = (*env)->CallStaticObjectMethod(env, digestClass,
            (*env)->GetStaticMethodID(env, digestClass, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
            (*env)->NewStringUTF(env, "MD5"));
    jbyteArray hash = (*env)->CallObjectMethod(env, digest,
            (*env)->GetMethodID(env, digestClass, "digest", "([B)[B"), bytes);
    if ((*env)->ExceptionCheck(env)) return NULL;

    static const char HEX[] = "0123456789abcdef";
    jbyte raw[16];
    char out[33];
    (*env)->GetByteArrayRegion(env, hash, 0, 16, raw);
    for (int i = 0; i < 16; i++) {
        out[2 * i] = HEX[(raw[i] >> 4) & 0xf];
        out[2 * i + 1] = HEX[raw[i] & 0xf];
    }
    out[32] = '\0';
    return (*env)->NewStringUTF(env, out);
}

/*
 * Calls getEnrolledFingerprints through reflection and joins each item's biometric or finger id
 * with commas. An item with neither getter adds the text "null", and any failure returns an empty
 * string.
 */
package com.cydevio.security.sdk.ext

import android.content.Context

/**
 * 系统录入指纹的标识: 各指纹id用","连接, 录入的指纹变化后随之变化; 取不到时为空串
 */
fun getFingerprintAuthenticatorId(context: Context): String {
    return try {
        val manager = context.getSystemService(Context.FINGERPRINT_SERVICE) ?: return ""
        val list = manager.javaClass.getMethod("getEnrolledFingerprints").invoke(manager) as? List<*> ?: return ""
        list.filterNotNull().joinToString(",") { fp ->
            val getter = fp.javaClass.methods.firstOrNull { it.name == "getBiometricId" || it.name == "getFingerId" }
            getter?.invoke(fp).toString()
        }
    } catch (e: Exception) {
        ""
    }
}

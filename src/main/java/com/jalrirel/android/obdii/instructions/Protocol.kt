package com.jalrirel.android.obdii.instructions

/**
 * The OBD-II bus protocols an adapter can speak.
 */
enum class Protocol(val isCAN: Boolean) {
    J1850_PWM(false),
    J1850_VPW(false),
    ISO_9141_2(false),
    ISO_14230_4_KWP(false),
    ISO_14230_4_KWP_FAST(false),
    CAN_11_500(true),
    CAN_29_500(true),
    CAN_11_250(true),
    CAN_29_250(true);

    /**
     * True only for the two 29-bit CAN variants; 11-bit CAN gives false.
     */
    fun isExtendedCAN() = this == CAN_29_500 || this == CAN_29_250
}

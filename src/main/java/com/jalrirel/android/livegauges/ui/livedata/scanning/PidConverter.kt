/*
 * Turns a raw response byte array into a single Double reading, and each converter picks one
 * formula by its integer index. The companion object holds one named instance for each index from
 * 0 to 103, and invoke matches that index in a when expression. Every branch first passes the
 * bytes through ModeOnePid.getDoublesFromByteArray, then scales, offsets or combines one to four
 * of the returned values. The class implements the function type (ByteArray) -> Double, so an
 * instance can be passed anywhere that function type is expected. The converter holds nothing but
 * its index.
 */
package com.jalrirel.android.livegauges.ui.livedata.scanning

/**
 * A lambda function to convert data from a byte array into a PID-based value.
 */
inline class PidConverter(private val index: Int) : (ByteArray) -> Double {
    /**
     * Each constant's name describes the formula its index selects in invoke. Several constants
     * share a formula but carry different indices, for example the five byte0Over200 cases 10 to
     * 14. Inline class equality compares the index, so such constants are not equal to each other
     * even though they return the same values.
     */
    companion object {
        /**
         * Indices 0 to 4 subtract 125 from the element whose position equals the index, so case 4
         * needs at least five converted values.
         */
        val byte0Minus125Case0 = PidConverter(0)
        val byte1Minus125Case1 = PidConverter(1)
        val byte2Minus125Case2 = PidConverter(2)
        val byte3Minus125Case3 = PidConverter(3)
        val byte4Minus125Case4 = PidConverter(4)
        val byte0Case5 = PidConverter(5)
        val byte0HalfMinus64Case6 = PidConverter(6)
        val byte0Minus40Case7 = PidConverter(7)
        /**
         * Index 8 weights element 0 by 2.56 and element 1 by 0.01, so it needs two converted
         * values.
         */
        val byte1Percent0Point01PlusByte0Times2Point56Case8 = PidConverter(8)
        val byte0PercentOf255Case9 = PidConverter(9)
        val byte0Over200Case10 = PidConverter(10)
        val byte0Over200Case11 = PidConverter(11)
        val byte0Over200Case12 = PidConverter(12)
        val byte0Over200Case13 = PidConverter(13)
        val byte0Over200Case14 = PidConverter(14)
        val byte0PercentOf255Case15 = PidConverter(15)
        val byte0Over200Case16 = PidConverter(16)
        val byte0Over200Case17 = PidConverter(17)
        val byte0Over200Case18 = PidConverter(18)
        val byte1Over128Minus100Case19 = PidConverter(19)
        val byte1Over128Minus100Case20 = PidConverter(20)
        val byte1Over128Minus100Case21 = PidConverter(21)
        val byte1Over128Minus100Case22 = PidConverter(22)
        val byte1Over128Minus100Case23 = PidConverter(23)
        val byte1Over128Minus100Case24 = PidConverter(24)
        val byte1Over128Minus100Case25 = PidConverter(25)
        val byte0Minus40Case26 = PidConverter(26)
        val byte1Over128Minus100Case27 = PidConverter(27)
        /**
         * The wordBigEndian constants build one number from element 0 as the high part and element
         * 1 as the low part.
         */
        val wordBigEndianCase28 = PidConverter(28)
        val wordBigEndianCase29 = PidConverter(29)
        val wordTimes0Point079Case30 = PidConverter(30)
        val wordTimes10Case31 = PidConverter(31)
        /**
         * Despite the 65535 in these names, the selected branch divides the combined word by
         * 32,768.
         */
        val wordTimesScale65535Case32 = PidConverter(32)
        val wordTimesScale65535Case33 = PidConverter(33)
        val wordTimesScale65535Case34 = PidConverter(34)
        val wordTimesScale65535Case35 = PidConverter(35)
        val wordTimesScale65535Case36 = PidConverter(36)
        val byte0Over1Point28Minus100Case37 = PidConverter(37)
        val wordTimesScale65535Case38 = PidConverter(38)
        val wordTimesScale65535Case39 = PidConverter(39)
        val wordTimesScale65535Case40 = PidConverter(40)
        val byte0PercentOf255Case41 = PidConverter(41)
        val byte0Percent128Minus100Case42 = PidConverter(42)
        val byte0PercentOf255Case43 = PidConverter(43)
        val byte0PercentOf255Case44 = PidConverter(44)
        val byte0Case45 = PidConverter(45)
        val wordBigEndianCase46 = PidConverter(46)
        val wordOver4Case47 = PidConverter(47)
        val byte0Over1Point28Minus100Case48 = PidConverter(48)
        val byte0Case49 = PidConverter(49)
        /**
         * Indices 50 to 57 read elements 2 and 3 only, so the converted result needs at least four
         * values.
         */
        val byte3Over256PlusByte2Minus128Case50 = PidConverter(50)
        val byte3Over256PlusByte2Minus128Case51 = PidConverter(51)
        val byte3Over256PlusByte2Minus128Case52 = PidConverter(52)
        val byte3Over256PlusByte2Minus128Case53 = PidConverter(53)
        val byte3Over256PlusByte2Minus128Case54 = PidConverter(54)
        val byte3Over256PlusByte2Minus128Case55 = PidConverter(55)
        val byte3Over256PlusByte2Minus128Case56 = PidConverter(56)
        val byte3Over256PlusByte2Minus128Case57 = PidConverter(57)
        val byte1Times0Point1PlusByte0Times25Point6Minus40Case58 = PidConverter(58)
        val byte0Over1Point28Minus100Case59 = PidConverter(59)
        val byte1Times0Point1PlusByte0Times25Point6Minus40Case60 = PidConverter(60)
        val byte1Times0Point1PlusByte0Times25Point6Minus40Case61 = PidConverter(61)
        val byte1Times0Point1PlusByte0Times25Point6Minus40Case62 = PidConverter(62)
        val byte1Times0Point001PlusByte0Times0Point256Case63 = PidConverter(63)
        val wordTimes0Point392Case64 = PidConverter(64)
        val wordTimesScale65535Case65 = PidConverter(65)
        val byte0Times0Point392Case66 = PidConverter(66)
        val byte0Minus40Case67 = PidConverter(67)
        val byte0Times0Point392Case68 = PidConverter(68)
        val byte0Times0Point392Case69 = PidConverter(69)
        val byte0Over1Point28Minus100Case70 = PidConverter(70)
        val byte0Times0Point392Case71 = PidConverter(71)
        val byte0Times0Point392Case72 = PidConverter(72)
        val byte0Times0Point392Case73 = PidConverter(73)
        val byte0Times0Point392Case74 = PidConverter(74)
        val wordBigEndianCase75 = PidConverter(75)
        val wordBigEndianCase76 = PidConverter(76)
        val byte0Case77 = PidConverter(77)
        val byte1Case78 = PidConverter(78)
        val byte2Case79 = PidConverter(79)
        val byte3Times10Case80 = PidConverter(80)
        val byte0Times3Case81 = PidConverter(81)
        val byte0Times10Case82 = PidConverter(82)
        val byte0PercentOf255Case83 = PidConverter(83)
        val wordOver200Case84 = PidConverter(84)
        val byte0Times0Point78125Minus100Case85 = PidConverter(85)
        val byte1Times0Point78125Minus100Case86 = PidConverter(86)
        val byte0Times0Point78125Minus100Case87 = PidConverter(87)
        val byte1Times0Point78125Minus100Case88 = PidConverter(88)
        val byte0Times0Point78125Minus100Case89 = PidConverter(89)
        val byte1Times0Point78125Minus100Case90 = PidConverter(90)
        val byte0Times0Point78125Minus100Case91 = PidConverter(91)
        val byte0Case92 = PidConverter(92)
        val byte1Times0Point78125Minus100Case93 = PidConverter(93)
        val byte1Times10PlusByte0Times2560Case94 = PidConverter(94)
        val byte0Times0Point392Case95 = PidConverter(95)
        val byte0Times0Point392Case96 = PidConverter(96)
        val byte0Minus40Case97 = PidConverter(97)
        val wordOver128Minus210Case98 = PidConverter(98)
        val wordOver20Case99 = PidConverter(99)
        val byte0Minus125Case100 = PidConverter(100)
        val byte0Minus125Case101 = PidConverter(101)
        val wordBigEndianCase102 = PidConverter(102)
        /**
         * Index 103 is the highest one handled. A converter built directly with any index outside
         * 0..103 throws NullPointerException from the else branch when invoked.
         */
        val byte1Times0Point25PlusByte0Times64Case103 = PidConverter(103)
    }

    /**
     * Invokes this converter to convert the given data into a double value.
     */
    override operator fun invoke(data: ByteArray) = when (index) {
        // Element i minus 125, for example a value of 200 gives 75 and a value of 0 gives -125.
        0 -> ModeOnePid.getDoublesFromByteArray(data)[0] - 125
        1 -> ModeOnePid.getDoublesFromByteArray(data)[1] - 125
        2 -> ModeOnePid.getDoublesFromByteArray(data)[2] - 125
        3 -> ModeOnePid.getDoublesFromByteArray(data)[3] - 125
        4 -> ModeOnePid.getDoublesFromByteArray(data)[4] - 125
        5 -> ModeOnePid.getDoublesFromByteArray(data)[0]
        // Halves element 0, then subtracts 64. For example, 100 gives 50 - 64 = -14.
        6 -> ModeOnePid.getDoublesFromByteArray(data)[0] / 2.0 - 64
        7 -> ModeOnePid.getDoublesFromByteArray(data)[0] - 40
        // For elements 10 and 50 the result is 10 × 2.56 + 50 × 0.01 = 25.6 + 0.5 = 26.1.
        8 -> ModeOnePid.getDoublesFromByteArray(data).let {
            it[0] * 2.56 + it[1] * 0.01
        }
        // Maps 0..255 onto 0..100: 255 gives 100 and 128 gives about 50.2.
        9 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 100.0 / 255

        // Indices 10 to 14 and 16 to 18 all divide element 0 by 200.0, so 100 gives 0.5 and 255
        // gives 1.275.
        10 -> ModeOnePid.getDoublesFromByteArray(data)[0] / 200.0
        11 -> ModeOnePid.getDoublesFromByteArray(data)[0] / 200.0
        12 -> ModeOnePid.getDoublesFromByteArray(data)[0] / 200.0
        13 -> ModeOnePid.getDoublesFromByteArray(data)[0] / 200.0
        14 -> ModeOnePid.getDoublesFromByteArray(data)[0] / 200.0
        15 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 100.0 / 255
        16 -> ModeOnePid.getDoublesFromByteArray(data)[0] / 200.0
        17 -> ModeOnePid.getDoublesFromByteArray(data)[0] / 200.0
        18 -> ModeOnePid.getDoublesFromByteArray(data)[0] / 200.0
        // Indices 19 to 25 and 27 read element 1, not element 0. A value of 128 gives 0, 0 gives
        // -100 and 255 gives about 99.2.
        19 -> ModeOnePid.getDoublesFromByteArray(data)[1] * 100.0 / 128 - 100
        20 -> ModeOnePid.getDoublesFromByteArray(data)[1] * 100.0 / 128 - 100
        21 -> ModeOnePid.getDoublesFromByteArray(data)[1] * 100.0 / 128 - 100
        22 -> ModeOnePid.getDoublesFromByteArray(data)[1] * 100.0 / 128 - 100
        23 -> ModeOnePid.getDoublesFromByteArray(data)[1] * 100.0 / 128 - 100
        24 -> ModeOnePid.getDoublesFromByteArray(data)[1] * 100.0 / 128 - 100
        25 -> ModeOnePid.getDoublesFromByteArray(data)[1] * 100.0 / 128 - 100
        26 -> ModeOnePid.getDoublesFromByteArray(data)[0] - 40
        27 -> ModeOnePid.getDoublesFromByteArray(data)[1] * 100.0 / 128 - 100
        // Elements 1 and 2 combine to 1 × 256 + 2 = 258. The same word formula recurs in many
        // branches below.
        28 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] }
        29 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] }
        // A word of 258 gives 258 × 0.079 = 20.382.
        30 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } * 0.079
        31 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } * 10
        // Indices 32 to 36, 38 to 40 and 65 divide the word by 32,768, so 32,768 gives 1.0 and
        // 65,535 gives just under 2.0. The multiply by 1 comes first and leaves the value
        // unchanged.
        32 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } * 1 / 32_768
        33 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } * 1 / 32_768
        34 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } * 1 / 32_768
        35 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } * 1 / 32_768
        36 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } * 1 / 32_768
        // Indices 37, 48, 59 and 70 use this formula. A value of 128 gives 0 and 0 gives -100.
        37 -> ModeOnePid.getDoublesFromByteArray(data)[0] / 1.28 - 100
        38 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } * 1 / 32_768
        39 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } * 1 / 32_768
        40 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } * 1 / 32_768
        41 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 100.0 / 255
        42 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 100.0 / 128 - 100
        43 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 100.0 / 255
        44 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 100.0 / 255
        45 -> ModeOnePid.getDoublesFromByteArray(data)[0]
        46 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] }
        // A word of 258 gives 64.5.
        47 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } / 4.0
        48 -> ModeOnePid.getDoublesFromByteArray(data)[0] / 1.28 - 100
        49 -> ModeOnePid.getDoublesFromByteArray(data)[0]
        // Element 2 is the whole part and element 3 is a fraction in 1/256 steps, both shifted
        // down by 128. For example, 128 and 64 give 0 + 0.25 = 0.25.
        50 -> ModeOnePid.getDoublesFromByteArray(data).let { it[2] + it[3] / 256.0 - 128 }
        51 -> ModeOnePid.getDoublesFromByteArray(data).let { it[2] + it[3] / 256.0 - 128 }
        52 -> ModeOnePid.getDoublesFromByteArray(data).let { it[2] + it[3] / 256.0 - 128 }
        53 -> ModeOnePid.getDoublesFromByteArray(data).let { it[2] + it[3] / 256.0 - 128 }
        54 -> ModeOnePid.getDoublesFromByteArray(data).let { it[2] + it[3] / 256.0 - 128 }
        55 -> ModeOnePid.getDoublesFromByteArray(data).let { it[2] + it[3] / 256.0 - 128 }
        56 -> ModeOnePid.getDoublesFromByteArray(data).let { it[2] + it[3] / 256.0 - 128 }
        57 -> ModeOnePid.getDoublesFromByteArray(data).let { it[2] + it[3] / 256.0 - 128 }
        // Indices 58 and 60 to 62 give, for elements 1 and 100, 25.6 + 10 - 40 = -4.4.
        58 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 25.6 + it[1] * 0.1 - 40 }
        59 -> ModeOnePid.getDoublesFromByteArray(data)[0] / 1.28 - 100
        60 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 25.6 + it[1] * 0.1 - 40 }
        61 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 25.6 + it[1] * 0.1 - 40 }
        62 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 25.6 + it[1] * 0.1 - 40 }
        // For elements 1 and 500 the result is 0.256 + 0.5 = 0.756.
        63 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 0.256 + it[1] * 0.001 }
        // Multiplies the full word by the same factor used for single bytes below. Elements 1 and
        // 0 give 256 × 0.392… ≈ 100.39.
        64 -> ModeOnePid.getDoublesFromByteArray(data).let { 0.39215686274509803 * (it[0] * 256.0 + it[1]) }
        65 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } * 1 / 32_768
        // Indices 66, 68, 69, 71 to 74, 95 and 96 multiply element 0 by this factor, so 255 gives
        // about 100 and 0 gives 0.
        66 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 0.39215686274509803
        67 -> ModeOnePid.getDoublesFromByteArray(data)[0] - 40
        68 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 0.39215686274509803
        69 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 0.39215686274509803
        70 -> ModeOnePid.getDoublesFromByteArray(data)[0] / 1.28 - 100
        71 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 0.39215686274509803
        72 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 0.39215686274509803
        73 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 0.39215686274509803
        74 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 0.39215686274509803
        75 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] }
        76 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] }
        // Indices 77 to 79 return elements 0, 1 and 2 unchanged, and index 80 multiplies element 3
        // by 10.
        77 -> ModeOnePid.getDoublesFromByteArray(data)[0]
        78 -> ModeOnePid.getDoublesFromByteArray(data)[1]
        79 -> ModeOnePid.getDoublesFromByteArray(data)[2]
        80 -> ModeOnePid.getDoublesFromByteArray(data)[3] * 10
        81 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 3
        82 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 10.0
        83 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 100.0 / 255.0
        // A word of 258 gives 1.29.
        84 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } / 200.0
        // Odd indices from 85 to 91 read element 0, while 86, 88, 90 and 93 read element 1. Both
        // use the same formula, where 128 gives 0.
        85 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 100.0 / 128 - 100
        86 -> ModeOnePid.getDoublesFromByteArray(data)[1] * 100.0 / 128 - 100
        87 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 100.0 / 128 - 100
        88 -> ModeOnePid.getDoublesFromByteArray(data)[1] * 100.0 / 128 - 100
        89 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 100.0 / 128 - 100
        90 -> ModeOnePid.getDoublesFromByteArray(data)[1] * 100.0 / 128 - 100
        91 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 100.0 / 128 - 100
        92 -> ModeOnePid.getDoublesFromByteArray(data)[0]
        93 -> ModeOnePid.getDoublesFromByteArray(data)[1] * 100.0 / 128 - 100
        // Scales the whole word by 10, so elements 1 and 2 give 2580.
        94 -> ModeOnePid.getDoublesFromByteArray(data).let { 10 * (it[0] * 256 + it[1]) }
        95 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 0.39215686274509803
        96 -> ModeOnePid.getDoublesFromByteArray(data)[0] * 0.39215686274509803
        97 -> ModeOnePid.getDoublesFromByteArray(data)[0] - 40
        // A word of 258 gives 258 / 128 - 210 = 2.015625 - 210 = -207.984375.
        98 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } / 128 - 210
        // A word of 258 gives 12.9.
        99 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] } / 20
        // Indices 100 and 101 repeat the element 0 minus 125 formula of index 0.
        100 -> ModeOnePid.getDoublesFromByteArray(data)[0] - 125
        101 -> ModeOnePid.getDoublesFromByteArray(data)[0] - 125
        102 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 256 + it[1] }
        // Element 0 is weighted by 64 and element 1 by 0.25. For example, 1 and 4 give 64 + 1 =
        // 65.
        103 -> ModeOnePid.getDoublesFromByteArray(data).let { it[0] * 64 + it[1] * 0.25 }
        else -> throw NullPointerException()
    }
}

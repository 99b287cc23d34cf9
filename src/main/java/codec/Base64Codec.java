package codec;

/**
 * Lookup tables for the standard Base64 alphabet. For every i in 0..63,
 * DECODE_TABLE[ENCODE_TABLE[i]] must equal i, so both tables have to change together.
 */
class Base64Codec {
    /**
     * The position in the array is the 6-bit value: 0..25 are 'A'-'Z', 26..51 are 'a'-'z', 52..61
     * are '0'-'9', 62 is '+' and 63 is '/'.
     */
    private static final byte[] ENCODE_TABLE = new byte[]{(byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/'};
    /**
     * This table is indexed by character code 0..127 and is filled once in the static block below.
     */
    private static final byte[] DECODE_TABLE;

    /**
     * The class holds only static tables, so it is never instantiated.
     */
    private Base64Codec() {
    }

    static {
        // The 128 entries cover 7-bit ASCII only, so a byte value outside 0..127 has no entry.
        byte[] table = new byte[128];
        // The value -9 marks a character that is not part of the alphabet.
        table[0] = (byte) -9;
        table[1] = (byte) -9;
        table[2] = (byte) -9;
        table[3] = (byte) -9;
        table[4] = (byte) -9;
        table[5] = (byte) -9;
        table[6] = (byte) -9;
        table[7] = (byte) -9;
        table[8] = (byte) -9;
        // The value -5 marks tab (9), line feed (10), carriage return (13) and space (32), keeping
        // them apart from -9.
        table[9] = (byte) -5;
        table[10] = (byte) -5;
        table[11] = (byte) -9;
        table[12] = (byte) -9;
        table[13] = (byte) -5;
        table[14] = (byte) -9;
        table[15] = (byte) -9;
        table[16] = (byte) -9;
        table[17] = (byte) -9;
        table[18] = (byte) -9;
        table[19] = (byte) -9;
        table[20] = (byte) -9;
        table[21] = (byte) -9;
        table[22] = (byte) -9;
        table[23] = (byte) -9;
        table[24] = (byte) -9;
        table[25] = (byte) -9;
        table[26] = (byte) -9;
        table[27] = (byte) -9;
        table[28] = (byte) -9;
        table[29] = (byte) -9;
        table[30] = (byte) -9;
        table[31] = (byte) -9;
        table[32] = (byte) -5;
        table[33] = (byte) -9;
        table[34] = (byte) -9;
        table[35] = (byte) -9;
        table[36] = (byte) -9;
        table[37] = (byte) -9;
        table[38] = (byte) -9;
        table[39] = (byte) -9;
        table[40] = (byte) -9;
        table[41] = (byte) -9;
        table[42] = (byte) -9;
        table[43] = (byte) 62;
        table[44] = (byte) -9;
        table[45] = (byte) -9;
        table[46] = (byte) -9;
        table[47] = (byte) 63;
        table[48] = (byte) 52;
        table[49] = (byte) 53;
        table[50] = (byte) 54;
        table[51] = (byte) 55;
        table[52] = (byte) 56;
        table[53] = (byte) 57;
        table[54] = (byte) 58;
        table[55] = (byte) 59;
        table[56] = (byte) 60;
        table[57] = (byte) 61;
        table[58] = (byte) -9;
        table[59] = (byte) -9;
        table[60] = (byte) -9;
        // The value -1 marks '=', the padding character.
        table[61] = (byte) -1;
        table[62] = (byte) -9;
        table[63] = (byte) -9;
        table[64] = (byte) -9;
        // Index 65 ('A') is never assigned and keeps the array default 0, which is its correct
        // value.
        table[66] = (byte) 1;
        table[67] = (byte) 2;
        table[68] = (byte) 3;
        table[69] = (byte) 4;
        table[70] = (byte) 5;
        table[71] = (byte) 6;
        table[72] = (byte) 7;
        table[73] = (byte) 8;
        table[74] = (byte) 9;
        table[75] = (byte) 10;
        table[76] = (byte) 11;
        table[77] = (byte) 12;
        table[78] = (byte) 13;
        table[79] = (byte) 14;
        table[80] = (byte) 15;
        table[81] = (byte) 16;
        table[82] = (byte) 17;
        table[83] = (byte) 18;
        table[84] = (byte) 19;
        table[85] = (byte) 20;
        table[86] = (byte) 21;
        table[87] = (byte) 22;
        table[88] = (byte) 23;
        table[89] = (byte) 24;
        table[90] = (byte) 25;
        table[91] = (byte) -9;
        table[92] = (byte) -9;
        table[93] = (byte) -9;
        table[94] = (byte) -9;
        table[95] = (byte) -9;
        table[96] = (byte) -9;
        table[97] = (byte) 26;
        table[98] = (byte) 27;
        table[99] = (byte) 28;
        table[100] = (byte) 29;
        table[101] = (byte) 30;
        table[102] = (byte) 31;
        table[103] = (byte) 32;
        table[104] = (byte) 33;
        table[105] = (byte) 34;
        table[106] = (byte) 35;
        table[107] = (byte) 36;
        table[108] = (byte) 37;
        table[109] = (byte) 38;
        table[110] = (byte) 39;
        table[111] = (byte) 40;
        table[112] = (byte) 41;
        table[113] = (byte) 42;
        table[114] = (byte) 43;
        table[115] = (byte) 44;
        table[116] = (byte) 45;
        table[117] = (byte) 46;
        table[118] = (byte) 47;
        table[119] = (byte) 48;
        table[120] = (byte) 49;
        table[121] = (byte) 50;
        table[122] = (byte) 51;
        table[123] = (byte) -9;
        table[124] = (byte) -9;
        table[125] = (byte) -9;
        table[126] = (byte) -9;
        table[127] = (byte) -9;
        DECODE_TABLE = table;
    }


}

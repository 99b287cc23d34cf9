/*
 * Holds the two lookup tables for the standard Base64 alphabet, filled once when the class loads.
 * ENCODE_TABLE maps a 6-bit value to its character, and DECODE_TABLE maps a 7-bit character code
 * back to that value or to a negative marker. On the 64 alphabet characters the tables are exact
 * inverses: for every i from 0 to 63, DECODE_TABLE[ENCODE_TABLE[i]] == i.
 */
package codec;

class Base64Codec {
    /**
     * The index is the 6-bit value: 0 to 25 give 'A' to 'Z', 26 to 51 give 'a' to 'z', 52 to 61
     * give the digits, 62 gives '+' and 63 gives '/'. For example, the value 27 encodes as 'b'.
     */
    private static final byte[] ENCODE_TABLE = new byte[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};
    /**
     * The table is indexed by character code and is valid only for 0 to 127; a negative Java byte
     * or any code of 128 or more would throw ArrayIndexOutOfBoundsException, so a value must be
     * range-checked before it is looked up.
     */
    private static final byte[] DECODE_TABLE;

    /**
     * The constructor is private and empty, so the class is never instantiated and only holds its
     * static tables.
     */
    private Base64Codec() {
    }

    static {
        // The 128 entries cover every 7-bit ASCII code; any entry not assigned below keeps Java's
        // default of 0.
        DECODE_TABLE = new byte[128];
        // Every code outside the alphabet gets a negative value, so a lookup below zero always
        // means the byte is not a data character; -9 is the value used for most of them.
        DECODE_TABLE[0] = -9;
        DECODE_TABLE[1] = -9;
        DECODE_TABLE[2] = -9;
        DECODE_TABLE[3] = -9;
        DECODE_TABLE[4] = -9;
        DECODE_TABLE[5] = -9;
        DECODE_TABLE[6] = -9;
        DECODE_TABLE[7] = -9;
        DECODE_TABLE[8] = -9;
        // Codes 9, 10, 13 and 32 (tab, line feed, carriage return, space) share -5, which keeps
        // them apart from the -9 group.
        DECODE_TABLE[9] = -5;
        DECODE_TABLE[10] = -5;
        DECODE_TABLE[11] = -9;
        DECODE_TABLE[12] = -9;
        DECODE_TABLE[13] = -5;
        DECODE_TABLE[14] = -9;
        DECODE_TABLE[15] = -9;
        DECODE_TABLE[16] = -9;
        DECODE_TABLE[17] = -9;
        DECODE_TABLE[18] = -9;
        DECODE_TABLE[19] = -9;
        DECODE_TABLE[20] = -9;
        DECODE_TABLE[21] = -9;
        DECODE_TABLE[22] = -9;
        DECODE_TABLE[23] = -9;
        DECODE_TABLE[24] = -9;
        DECODE_TABLE[25] = -9;
        DECODE_TABLE[26] = -9;
        DECODE_TABLE[27] = -9;
        DECODE_TABLE[28] = -9;
        DECODE_TABLE[29] = -9;
        DECODE_TABLE[30] = -9;
        DECODE_TABLE[31] = -9;
        DECODE_TABLE[32] = -5;
        DECODE_TABLE[33] = -9;
        DECODE_TABLE[34] = -9;
        DECODE_TABLE[35] = -9;
        DECODE_TABLE[36] = -9;
        DECODE_TABLE[37] = -9;
        DECODE_TABLE[38] = -9;
        DECODE_TABLE[39] = -9;
        DECODE_TABLE[40] = -9;
        DECODE_TABLE[41] = -9;
        DECODE_TABLE[42] = -9;
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[44] = -9;
        DECODE_TABLE[45] = -9;
        DECODE_TABLE[46] = -9;
        DECODE_TABLE[47] = 63;
        DECODE_TABLE[48] = 52;
        DECODE_TABLE[49] = 53;
        DECODE_TABLE[50] = 54;
        DECODE_TABLE[51] = 55;
        DECODE_TABLE[52] = 56;
        DECODE_TABLE[53] = 57;
        DECODE_TABLE[54] = 58;
        DECODE_TABLE[55] = 59;
        DECODE_TABLE[56] = 60;
        DECODE_TABLE[57] = 61;
        DECODE_TABLE[58] = -9;
        DECODE_TABLE[59] = -9;
        DECODE_TABLE[60] = -9;
        // Code 61, the '=' character, is the only entry set to -1.
        DECODE_TABLE[61] = -1;
        DECODE_TABLE[62] = -9;
        DECODE_TABLE[63] = -9;
        DECODE_TABLE[64] = -9;
        // Index 65 ('A') is never assigned, so it decodes to the default 0, matching
        // ENCODE_TABLE[0]; 'B' at 66 then starts the run 1 to 25 that ends with 'Z' at 90.
        DECODE_TABLE[66] = 1;
        DECODE_TABLE[67] = 2;
        DECODE_TABLE[68] = 3;
        DECODE_TABLE[69] = 4;
        DECODE_TABLE[70] = 5;
        DECODE_TABLE[71] = 6;
        DECODE_TABLE[72] = 7;
        DECODE_TABLE[73] = 8;
        DECODE_TABLE[74] = 9;
        DECODE_TABLE[75] = 10;
        DECODE_TABLE[76] = 11;
        DECODE_TABLE[77] = 12;
        DECODE_TABLE[78] = 13;
        DECODE_TABLE[79] = 14;
        DECODE_TABLE[80] = 15;
        DECODE_TABLE[81] = 16;
        DECODE_TABLE[82] = 17;
        DECODE_TABLE[83] = 18;
        DECODE_TABLE[84] = 19;
        DECODE_TABLE[85] = 20;
        DECODE_TABLE[86] = 21;
        DECODE_TABLE[87] = 22;
        DECODE_TABLE[88] = 23;
        DECODE_TABLE[89] = 24;
        DECODE_TABLE[90] = 25;
        DECODE_TABLE[91] = -9;
        DECODE_TABLE[92] = -9;
        DECODE_TABLE[93] = -9;
        DECODE_TABLE[94] = -9;
        DECODE_TABLE[95] = -9;
        DECODE_TABLE[96] = -9;
        DECODE_TABLE[97] = 26;
        DECODE_TABLE[98] = 27;
        DECODE_TABLE[99] = 28;
        DECODE_TABLE[100] = 29;
        DECODE_TABLE[101] = 30;
        DECODE_TABLE[102] = 31;
        DECODE_TABLE[103] = 32;
        DECODE_TABLE[104] = 33;
        DECODE_TABLE[105] = 34;
        DECODE_TABLE[106] = 35;
        DECODE_TABLE[107] = 36;
        DECODE_TABLE[108] = 37;
        DECODE_TABLE[109] = 38;
        DECODE_TABLE[110] = 39;
        DECODE_TABLE[111] = 40;
        DECODE_TABLE[112] = 41;
        DECODE_TABLE[113] = 42;
        DECODE_TABLE[114] = 43;
        DECODE_TABLE[115] = 44;
        DECODE_TABLE[116] = 45;
        DECODE_TABLE[117] = 46;
        DECODE_TABLE[118] = 47;
        DECODE_TABLE[119] = 48;
        DECODE_TABLE[120] = 49;
        DECODE_TABLE[121] = 50;
        DECODE_TABLE[122] = 51;
        DECODE_TABLE[123] = -9;
        DECODE_TABLE[124] = -9;
        DECODE_TABLE[125] = -9;
        DECODE_TABLE[126] = -9;
        DECODE_TABLE[127] = -9;
    }


}

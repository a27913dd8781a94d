/*
 * Holds shared static data only: int constants named ATTR_* with values from 0 to 0x47 (71), and
 * int arrays named STYLEABLE_* that each list 32-bit id values. The class has no methods, so
 * nothing here pairs a constant with an array. Callers make that pairing, and a constant works as
 * a position only when it is below the length of the array it is used on. Java copies the ATTR_*
 * values into each reading class when that class is compiled, while the arrays are fetched through
 * their fields at run time. The class is abstract but has no abstract members, so it cannot be
 * created with new, and its members are read statically as ThemeAttributes.NAME.
 */
package app.ui;

// Attribute index constants and styleable attribute id arrays.
public abstract class ThemeAttributes {
	/**
	 * ATTR_U through ATTR_P run from 0x0 to 0x15, that is 0 to 21, rising by exactly one per line.
	 * Each is a static final int set from a literal, which makes it a compile-time constant. A
	 * changed value here therefore reaches only the classes that are recompiled against this file,
	 * and a class compiled earlier keeps the old number.
	 */
	public static final int ATTR_U = 0x0;
	public static final int ATTR_V = 0x1;
	public static final int ATTR_W = 0x2;
	public static final int ATTR_X = 0x3;
	public static final int ATTR_Y = 0x4;
	public static final int ATTR_Z = 0x5;
	public static final int ATTR_A = 0x6;
	public static final int ATTR_B = 0x7;
	public static final int ATTR_C = 0x8;
	public static final int ATTR_D = 0x9;
	public static final int ATTR_E = 0xa;
	public static final int ATTR_F = 0xb;
	public static final int ATTR_G = 0xc;
	public static final int ATTR_H = 0xd;
	public static final int ATTR_I = 0xe;
	public static final int ATTR_J = 0xf;
	public static final int ATTR_K = 0x10;
	public static final int ATTR_L = 0x11;
	public static final int ATTR_M = 0x12;
	public static final int ATTR_N = 0x13;
	public static final int ATTR_O = 0x14;
	public static final int ATTR_P = 0x15;
	/**
	 * ATTR_Q0 (0x14) and ATTR_R0 (0x15) repeat the values of ATTR_O and ATTR_P. Later constants
	 * often repeat values too; ATTR_S1, ATTR_S4, ATTR_Y3 and ATTR_Y4, for example, are all 0. Two
	 * equal constants cannot both be case labels in one switch, because the compiler rejects the
	 * duplicate label. Comparing a value against them also cannot tell which name was meant.
	 */
	public static final int ATTR_Q0 = 0x14;
	public static final int ATTR_R0 = 0x15;
	/**
	 * From here the values no longer follow declaration order: ATTR_R2 is 0x1, sitting between
	 * ATTR_R0 at 0x15 and ATTR_S0 at 0x16. A value is a valid position only for an array longer
	 * than it. For example, 0x16 (22) fits STYLEABLE_T with 24 entries but throws
	 * ArrayIndexOutOfBoundsException on STYLEABLE_R with 17.
	 */
	public static final int ATTR_R2 = 0x1;
	/**
	 * ATTR_S0 to ATTR_Z0 run from 0x16 to 0x1d. Together with ATTR_A0 to ATTR_R0 further down (0x4
	 * to 0x15), the suffix-0 constants cover 4 to 29, one step apart. The top value, 29, needs an
	 * array of at least 30 entries, such as STYLEABLE_D8 (exactly 30) or STYLEABLE_V0_LOWER (42).
	 */
	public static final int ATTR_S0 = 0x16;
	public static final int ATTR_S1 = 0x0;
	public static final int ATTR_S2 = 0x2;
	public static final int ATTR_S3 = 0x8;
	public static final int ATTR_S4 = 0x0;
	public static final int ATTR_S5 = 0x3;
	public static final int ATTR_S6 = 0xb;
	public static final int ATTR_T0 = 0x17;
	public static final int ATTR_T1 = 0x1;
	public static final int ATTR_T2 = 0x3;
	public static final int ATTR_T3 = 0x9;
	public static final int ATTR_U0 = 0x18;
	public static final int ATTR_U1 = 0x2;
	public static final int ATTR_U2 = 0x4;
	public static final int ATTR_U3 = 0xa;
	public static final int ATTR_V0 = 0x19;
	public static final int ATTR_V1 = 0x3;
	public static final int ATTR_V2 = 0x5;
	public static final int ATTR_V5 = 0x6;
	public static final int ATTR_V6 = 0xe;
	public static final int ATTR_W0 = 0x1a;
	public static final int ATTR_W1 = 0x4;
	public static final int ATTR_W2 = 0x6;
	public static final int ATTR_W5 = 0x7;
	public static final int ATTR_W6 = 0xf;
	public static final int ATTR_X0 = 0x1b;
	public static final int ATTR_X1 = 0x5;
	public static final int ATTR_X2 = 0x7;
	public static final int ATTR_X5 = 0x8;
	public static final int ATTR_X6 = 0x10;
	public static final int ATTR_Y0 = 0x1c;
	public static final int ATTR_Y1 = 0x6;
	public static final int ATTR_Y2 = 0x8;
	public static final int ATTR_Y3 = 0x0;
	public static final int ATTR_Y4 = 0x0;
	public static final int ATTR_Y5 = 0x9;
	public static final int ATTR_Y6 = 0x11;
	public static final int ATTR_Z0 = 0x1d;
	public static final int ATTR_Z1 = 0x7;
	public static final int ATTR_Z2 = 0x9;
	public static final int ATTR_Z3 = 0x1;
	public static final int ATTR_Z6 = 0x12;
	/**
	 * ATTR_A3 to ATTR_I3 take the values 1 to 9 in letter order, but they are spread over the
	 * following lines between constants of other suffixes. To find a constant's value, read its
	 * own literal rather than counting its place in the file.
	 */
	public static final int ATTR_A3 = 0x1;
	public static final int ATTR_A0 = 0x4;
	public static final int ATTR_A5 = 0x4;
	public static final int ATTR_A6 = 0x9;
	/**
	 * ATTR_A7 is 0x2d (45), one above ATTR_Z7_LOWER at 0x2c, and the suffix-7 constants climb by
	 * one per letter up to ATTR_O7 at 0x3b (59). As a position, 45 needs an array of at least 46
	 * entries. Only six arrays here are that long: STYLEABLE_S_LOWER (127), STYLEABLE_Y1_LOWER
	 * (124), STYLEABLE_B1 (122), STYLEABLE_Z1_LOWER (115), STYLEABLE_B2 (76) and STYLEABLE_G6
	 * (73).
	 */
	public static final int ATTR_A7 = 0x2d;
	public static final int ATTR_B3 = 0x2;
	public static final int ATTR_B0 = 0x5;
	public static final int ATTR_B5 = 0x5;
	public static final int ATTR_B6 = 0xa;
	public static final int ATTR_B7 = 0x2e;
	public static final int ATTR_C3 = 0x3;
	public static final int ATTR_C0 = 0x6;
	public static final int ATTR_C5 = 0x6;
	public static final int ATTR_C6 = 0xc;
	public static final int ATTR_C7 = 0x2f;
	public static final int ATTR_D3 = 0x4;
	public static final int ATTR_D0 = 0x7;
	public static final int ATTR_D5 = 0x7;
	public static final int ATTR_D6 = 0xe;
	public static final int ATTR_D7 = 0x30;
	public static final int ATTR_E3 = 0x5;
	public static final int ATTR_E0 = 0x8;
	public static final int ATTR_E5 = 0x8;
	public static final int ATTR_E7 = 0x31;
	public static final int ATTR_F3 = 0x6;
	public static final int ATTR_F0 = 0x9;
	public static final int ATTR_F5 = 0x9;
	public static final int ATTR_F7 = 0x32;
	public static final int ATTR_G3 = 0x7;
	public static final int ATTR_G0 = 0xa;
	public static final int ATTR_G7 = 0x33;
	public static final int ATTR_H3 = 0x8;
	public static final int ATTR_H0 = 0xb;
	public static final int ATTR_H7 = 0x34;
	/**
	 * ATTR_I1 is 0 while ATTR_I3 beside it is 9 and ATTR_I0 is 0xc (12). The digit in a name
	 * therefore groups constants, but the letter alone does not fix the value.
	 */
	public static final int ATTR_I1 = 0x0;
	public static final int ATTR_I3 = 0x9;
	public static final int ATTR_I0 = 0xc;
	public static final int ATTR_I6 = 0x1;
	public static final int ATTR_I7 = 0x35;
	public static final int ATTR_J1 = 0x2;
	public static final int ATTR_J2 = 0x0;
	public static final int ATTR_J0 = 0xd;
	public static final int ATTR_J7 = 0x36;
	public static final int ATTR_K1 = 0x3;
	public static final int ATTR_K2 = 0x1;
	public static final int ATTR_K0 = 0xe;
	public static final int ATTR_K7 = 0x37;
	public static final int ATTR_L1 = 0x4;
	public static final int ATTR_L2 = 0x2;
	public static final int ATTR_L3 = 0x0;
	public static final int ATTR_L0 = 0xf;
	public static final int ATTR_L6 = 0x4;
	public static final int ATTR_L7 = 0x38;
	public static final int ATTR_M1 = 0x5;
	public static final int ATTR_M3 = 0x1;
	public static final int ATTR_M0 = 0x10;
	public static final int ATTR_M7 = 0x39;
	public static final int ATTR_N1 = 0x6;
	public static final int ATTR_N2 = 0x4;
	public static final int ATTR_N0 = 0x11;
	public static final int ATTR_N3 = 0x2;
	public static final int ATTR_N6 = 0x6;
	public static final int ATTR_N7 = 0x3a;
	public static final int ATTR_O3 = 0x3;
	public static final int ATTR_O0 = 0x12;
	public static final int ATTR_O2 = 0x5;
	public static final int ATTR_O6 = 0x7;
	public static final int ATTR_O7 = 0x3b;
	public static final int ATTR_P0 = 0x13;
	public static final int ATTR_P3 = 0x4;
	public static final int ATTR_P1 = 0x0;
	public static final int ATTR_P5 = 0x0;
	public static final int ATTR_P6 = 0x8;
	/**
	 * ATTR_P7 is 0x3e (62), while ATTR_O7 is 0x3b (59), so the suffix-7 run does not step by one
	 * across every letter. Counting letters from ATTR_A7 would give 60 here, which does not match
	 * the literal, so read each value directly.
	 */
	public static final int ATTR_P7 = 0x3e;
	public static final int ATTR_Q3 = 0x6;
	public static final int ATTR_Q1 = 0x1;
	public static final int ATTR_Q2 = 0x0;
	public static final int ATTR_Q5 = 0x1;
	public static final int ATTR_Q6 = 0x9;
	public static final int ATTR_Q7 = 0x3f;
	public static final int ATTR_R3 = 0x7;
	public static final int ATTR_R6 = 0xa;
	public static final int ATTR_R7 = 0x40;
	public static final int ATTR_S7 = 0x41;
	public static final int ATTR_T5 = 0x4;
	public static final int ATTR_T6 = 0xc;
	public static final int ATTR_T7 = 0x42;
	public static final int ATTR_U7 = 0x43;
	public static final int ATTR_V7 = 0x44;
	public static final int ATTR_W7 = 0x45;
	public static final int ATTR_Z5 = 0xa;
	/**
	 * The _LOWER suffix makes a separate constant with its own value. ATTR_A7_LOWER is 0x13 (19)
	 * while ATTR_A7 is 0x2d (45). Swapping one name for the other shifts the position read by 26,
	 * and the compiler gives no warning because both are plain ints. ATTR_A7_LOWER to
	 * ATTR_P7_LOWER climb by one, from 0x13 to 0x22.
	 */
	public static final int ATTR_A7_LOWER = 0x13;
	public static final int ATTR_A3_LOWER = 0xa;
	public static final int ATTR_A0_LOWER = 0x6;
	/**
	 * ATTR_A1_LOWER is 0x1e (30), so as a position it needs an array of 31 or more entries.
	 * STYLEABLE_D8, with 30 entries, is one short; STYLEABLE_V0_LOWER, with 42, is long enough.
	 */
	public static final int ATTR_A1_LOWER = 0x1e;
	public static final int ATTR_A8_LOWER = 0x0;
	public static final int ATTR_A2_LOWER = 0x8;
	public static final int ATTR_A6_LOWER = 0xb;
	public static final int ATTR_B7_LOWER = 0x14;
	public static final int ATTR_B3_LOWER = 0xb;
	public static final int ATTR_B0_LOWER = 0x7;
	public static final int ATTR_B1_LOWER = 0x1f;
	public static final int ATTR_B8_LOWER = 0x1;
	public static final int ATTR_B6_LOWER = 0xc;
	public static final int ATTR_B2_LOWER = 0x9;
	public static final int ATTR_B4_LOWER = 0x0;
	public static final int ATTR_C7_LOWER = 0x15;
	public static final int ATTR_C3_LOWER = 0xc;
	public static final int ATTR_C0_LOWER = 0x8;
	public static final int ATTR_C1_LOWER = 0x20;
	public static final int ATTR_C8_LOWER = 0x2;
	public static final int ATTR_C4_LOWER = 0x1;
	public static final int ATTR_C5_LOWER = 0x0;
	public static final int ATTR_C6_LOWER = 0xd;
	public static final int ATTR_C2_LOWER = 0xa;
	public static final int ATTR_D7_LOWER = 0x16;
	public static final int ATTR_D3_LOWER = 0xd;
	public static final int ATTR_D0_LOWER = 0x9;
	public static final int ATTR_D1_LOWER = 0x21;
	public static final int ATTR_D5_LOWER = 0x1;
	public static final int ATTR_D2_LOWER = 0xb;
	public static final int ATTR_D6_LOWER = 0xe;
	public static final int ATTR_E7_LOWER = 0x17;
	public static final int ATTR_E3_LOWER = 0xe;
	public static final int ATTR_E0_LOWER = 0xa;
	public static final int ATTR_E1_LOWER = 0x22;
	public static final int ATTR_E4_LOWER = 0x0;
	public static final int ATTR_E5_LOWER = 0x2;
	public static final int ATTR_E6_LOWER = 0xf;
	public static final int ATTR_E2_LOWER = 0xc;
	public static final int ATTR_F7_LOWER = 0x18;
	public static final int ATTR_F3_LOWER = 0xf;
	public static final int ATTR_F0_LOWER = 0xb;
	public static final int ATTR_F1_LOWER = 0x23;
	public static final int ATTR_F4_LOWER = 0x1;
	public static final int ATTR_F5_LOWER = 0x3;
	public static final int ATTR_F6_LOWER = 0x10;
	/**
	 * ATTR_F2_LOWER and ATTR_F3_LOWER are both 0xf (15), and ATTR_G2_LOWER and ATTR_G3_LOWER are
	 * both 0x10 (16). Within the _LOWER set too, a value does not identify a single name.
	 */
	public static final int ATTR_F2_LOWER = 0xf;
	public static final int ATTR_G7_LOWER = 0x19;
	public static final int ATTR_G3_LOWER = 0x10;
	public static final int ATTR_G0_LOWER = 0xc;
	public static final int ATTR_G1_LOWER = 0x24;
	public static final int ATTR_G2_LOWER = 0x10;
	public static final int ATTR_G4_LOWER = 0x2;
	public static final int ATTR_G5_LOWER = 0x4;
	public static final int ATTR_G6_LOWER = 0x11;
	public static final int ATTR_H7_LOWER = 0x1a;
	public static final int ATTR_H0_LOWER = 0xd;
	public static final int ATTR_H6_LOWER = 0x12;
	public static final int ATTR_H1_LOWER = 0x25;
	public static final int ATTR_H3_LOWER = 0x13;
	public static final int ATTR_H4_LOWER = 0x3;
	public static final int ATTR_H5_LOWER = 0x5;
	public static final int ATTR_I7_LOWER = 0x1b;
	public static final int ATTR_I6_LOWER = 0x13;
	public static final int ATTR_I0_LOWER = 0xe;
	public static final int ATTR_I2_LOWER = 0x0;
	/**
	 * ATTR_I1_LOWER is 0x27 (39). Seven arrays here have 40 or more entries and can hold that
	 * position: STYLEABLE_S_LOWER, STYLEABLE_Y1_LOWER, STYLEABLE_B1, STYLEABLE_Z1_LOWER,
	 * STYLEABLE_B2, STYLEABLE_G6 and STYLEABLE_V0_LOWER (42).
	 */
	public static final int ATTR_I1_LOWER = 0x27;
	public static final int ATTR_I3_LOWER = 0x14;
	public static final int ATTR_I4_LOWER = 0x4;
	public static final int ATTR_I5_LOWER = 0x6;
	public static final int ATTR_J7_LOWER = 0x1c;
	public static final int ATTR_J0_LOWER = 0xf;
	public static final int ATTR_J6_LOWER = 0x14;
	public static final int ATTR_J1_LOWER = 0x28;
	public static final int ATTR_J3_LOWER = 0x15;
	public static final int ATTR_J4_LOWER = 0x5;
	public static final int ATTR_J5_LOWER = 0x7;
	public static final int ATTR_K0_LOWER = 0x10;
	public static final int ATTR_K7_LOWER = 0x1d;
	public static final int ATTR_K5_LOWER = 0x8;
	public static final int ATTR_K6_LOWER = 0x15;
	public static final int ATTR_K1_LOWER = 0x29;
	public static final int ATTR_L7_LOWER = 0x1e;
	public static final int ATTR_L0_LOWER = 0x11;
	public static final int ATTR_L5_LOWER = 0x9;
	public static final int ATTR_L6_LOWER = 0x16;
	public static final int ATTR_L3_LOWER = 0x0;
	public static final int ATTR_L4_LOWER = 0x0;
	public static final int ATTR_M7_LOWER = 0x1f;
	public static final int ATTR_M3_LOWER = 0x1;
	public static final int ATTR_M0_LOWER = 0x12;
	public static final int ATTR_M6_LOWER = 0x17;
	public static final int ATTR_M4_LOWER = 0x1;
	public static final int ATTR_N7_LOWER = 0x20;
	public static final int ATTR_N0_LOWER = 0x13;
	public static final int ATTR_N6_LOWER = 0x18;
	public static final int ATTR_N2_LOWER = 0x0;
	public static final int ATTR_N3_LOWER = 0x2;
	public static final int ATTR_N4_LOWER = 0x2;
	public static final int ATTR_O7_LOWER = 0x21;
	public static final int ATTR_O3_LOWER = 0x3;
	public static final int ATTR_O0_LOWER = 0x14;
	public static final int ATTR_O6_LOWER = 0x19;
	public static final int ATTR_O1_LOWER = 0x0;
	public static final int ATTR_O2_LOWER = 0x1;
	public static final int ATTR_O5_LOWER = 0x2;
	public static final int ATTR_P0_LOWER = 0x15;
	public static final int ATTR_P1_LOWER = 0x1;
	public static final int ATTR_P2_LOWER = 0x2;
	public static final int ATTR_P4_LOWER = 0x0;
	public static final int ATTR_P5_LOWER = 0x3;
	public static final int ATTR_P6_LOWER = 0x1a;
	public static final int ATTR_P7_LOWER = 0x22;
	/**
	 * From ATTR_Z7_LOWER the letters are declared in reverse, Z down to Q. The suffix-7 values
	 * fall with them from 0x2c (44) to 0x23 (35), which continues the run that ATTR_P7_LOWER ended
	 * at 0x22 (34). Declaration order has no effect on the values, since each field is set only by
	 * its own literal.
	 */
	public static final int ATTR_Z7_LOWER = 0x2c;
	public static final int ATTR_Z3_LOWER = 0x0;
	public static final int ATTR_Z0_LOWER = 0x3;
	public static final int ATTR_Z6_LOWER = 0x8;
	public static final int ATTR_Z5_LOWER = 0x3;
	public static final int ATTR_Y7_LOWER = 0x2b;
	public static final int ATTR_Y4_LOWER = 0x4;
	public static final int ATTR_Y0_LOWER = 0x2;
	public static final int ATTR_Y6_LOWER = 0x7;
	public static final int ATTR_Y5_LOWER = 0x2;
	public static final int ATTR_X7_LOWER = 0x2a;
	public static final int ATTR_X3_LOWER = 0x9;
	public static final int ATTR_X0_LOWER = 0x1;
	public static final int ATTR_X6_LOWER = 0x6;
	public static final int ATTR_X4_LOWER = 0x3;
	public static final int ATTR_X5_LOWER = 0x1;
	public static final int ATTR_W7_LOWER = 0x29;
	public static final int ATTR_W3_LOWER = 0x8;
	public static final int ATTR_W0_LOWER = 0x0;
	public static final int ATTR_W6_LOWER = 0x5;
	public static final int ATTR_W4_LOWER = 0x2;
	public static final int ATTR_W5_LOWER = 0x0;
	public static final int ATTR_V7_LOWER = 0x28;
	public static final int ATTR_V3_LOWER = 0x7;
	public static final int ATTR_V6_LOWER = 0x4;
	public static final int ATTR_V4_LOWER = 0x1;
	public static final int ATTR_U7_LOWER = 0x27;
	public static final int ATTR_U3_LOWER = 0x6;
	public static final int ATTR_U6_LOWER = 0x3;
	public static final int ATTR_U4_LOWER = 0x0;
	public static final int ATTR_T7_LOWER = 0x26;
	public static final int ATTR_T3_LOWER = 0x4;
	public static final int ATTR_T6_LOWER = 0x2;
	public static final int ATTR_T1_LOWER = 0x2;
	public static final int ATTR_S7_LOWER = 0x25;
	public static final int ATTR_S3_LOWER = 0x3;
	public static final int ATTR_S5_LOWER = 0x6;
	public static final int ATTR_S6_LOWER = 0x1;
	public static final int ATTR_S1_LOWER = 0x1;
	public static final int ATTR_R7_LOWER = 0x24;
	public static final int ATTR_R3_LOWER = 0x2;
	public static final int ATTR_R4_LOWER = 0x2;
	public static final int ATTR_R5_LOWER = 0x5;
	public static final int ATTR_R6_LOWER = 0x0;
	public static final int ATTR_R1_LOWER = 0x0;
	public static final int ATTR_Q7_LOWER = 0x23;
	public static final int ATTR_Q0_LOWER = 0x17;
	public static final int ATTR_Q3_LOWER = 0x1;
	public static final int ATTR_Q4_LOWER = 0x1;
	public static final int ATTR_Q5_LOWER = 0x4;
	/**
	 * These late constants again overlap earlier values. ATTR_F6 and ATTR_H6 are both 0, and
	 * ATTR_K6 and ATTR_M2 are both 3. Code that maps a value back to a name therefore cannot get a
	 * unique answer.
	 */
	public static final int ATTR_F6 = 0x0;
	public static final int ATTR_H6 = 0x0;
	public static final int ATTR_J6 = 0x2;
	public static final int ATTR_K6 = 0x3;
	public static final int ATTR_M2 = 0x3;
	public static final int ATTR_M6 = 0x5;
	public static final int ATTR_R5 = 0x2;
	public static final int ATTR_U5 = 0x5;
	public static final int ATTR_U6 = 0xd;
	/**
	 * ATTR_X7 (0x46, 70) and ATTR_Y7 (0x47, 71) are the largest values here. Position 71 needs at
	 * least 72 entries, which the same six long arrays listed at ATTR_A7 provide; STYLEABLE_G6,
	 * with 73, is the shortest of them.
	 */
	public static final int ATTR_X7 = 0x46;
	public static final int ATTR_Y7 = 0x47;
	/**
	 * ATTR_U_LOWER to ATTR_Z_LOWER hold 0 to 5, the same values as ATTR_U to ATTR_Z at the top, so
	 * either name of a pair yields the same number. Each pair is still two fields, and editing one
	 * leaves its twin unchanged.
	 */
	public static final int ATTR_U_LOWER = 0x0;
	public static final int ATTR_V_LOWER = 0x1;
	public static final int ATTR_W_LOWER = 0x2;
	public static final int ATTR_X_LOWER = 0x3;
	public static final int ATTR_Y_LOWER = 0x4;
	public static final int ATTR_Z_LOWER = 0x5;

	/**
	 * STYLEABLE_A_LOWER holds 29 ids in ascending numeric order, at positions 0 to 28. The final
	 * keyword fixes only the reference; the elements stay writable. Every reader gets this same
	 * array object, so a write through any reference is seen by all of them.
	 */
	public static final int[] STYLEABLE_A_LOWER = {
		0x7f04004c, 0x7f040053, 0x7f040054, 0x7f040142, 0x7f040143, 0x7f040144, 0x7f040145, 0x7f040146, 0x7f040147, 0x7f04016e,
		0x7f040189, 0x7f04018a, 0x7f0401ab, 0x7f040228, 0x7f040230, 0x7f040236, 0x7f040237, 0x7f04023b, 0x7f04024f, 0x7f040267,
		0x7f0402e3, 0x7f040364, 0x7f04039a, 0x7f0403ae, 0x7f0403af, 0x7f040432, 0x7f040436, 0x7f0404c1, 0x7f0404cf };
	/**
	 * A one-element array accepts only position 0. Its single id, 0x010100b3, is also the first
	 * element of STYLEABLE_D1, STYLEABLE_D2 and STYLEABLE_L4.
	 */
	public static final int[] STYLEABLE_B_LOWER = {
		0x010100b3 };
	/**
	 * This single id, 0x0101013f, also opens STYLEABLE_T0_LOWER, so position 0 reads the same
	 * value in both arrays.
	 */
	public static final int[] STYLEABLE_C_LOWER = {
		0x0101013f };
	/**
	 * An empty array has length 0. A loop over it runs zero times, and reading any position, even
	 * 0, throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] STYLEABLE_D_LOWER = {};
	/**
	 * Five of these six ids also appear in STYLEABLE_A_LOWER, but at other positions. For example,
	 * 0x7f040228 is position 3 here and position 13 there, so a position valid for one array does
	 * not carry over to the other. 0x7f0400ed is the one id not found there.
	 */
	public static final int[] STYLEABLE_E_LOWER = {
		0x7f04004c, 0x7f040053, 0x7f0400ed, 0x7f040228, 0x7f040436, 0x7f0404cf };
	public static final int[] STYLEABLE_F_LOWER = {
		0x7f0401ca, 0x7f040255 };
	/**
	 * The eight ids are in ascending order, starting with 0x010100f2. Inserting a new id in its
	 * sorted place moves every later entry up by one. An id placed between 0x7f040099 and
	 * 0x7f0402d8, for instance, would push 0x7f0402d8 from position 3 to position 4.
	 */
	public static final int[] STYLEABLE_G_LOWER = {
		0x010100f2, 0x7f040096, 0x7f040099, 0x7f0402d8, 0x7f0402d9, 0x7f040360, 0x7f0403f5, 0x7f0403fd };
	/**
	 * STYLEABLE_I5 lists the same six ids in the same order, but the two are separate array
	 * objects. Comparing them with == gives false, java.util.Arrays.equals gives true, and a write
	 * into one is not seen in the other.
	 */
	public static final int[] STYLEABLE_H_LOWER = {
		0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d };
	/**
	 * The second id, 0x01010199, is also the first id of STYLEABLE_J_LOWER and the only id of
	 * STYLEABLE_J5.
	 */
	public static final int[] STYLEABLE_I_LOWER = {
		0x010100d0, 0x01010199 };
	public static final int[] STYLEABLE_J_LOWER = {
		0x01010199, 0x01010449, 0x0101044a, 0x0101044b };
	public static final int[] STYLEABLE_K_LOWER = {
		0x010100d4, 0x0101048f, 0x01010540, 0x7f0401ab, 0x7f0401cb, 0x7f0402cd, 0x7f0402ce, 0x7f0402cf, 0x7f040428 };
	public static final int[] STYLEABLE_L_LOWER = {
		0x7f04041f, 0x7f040420, 0x7f040424, 0x7f040425 };
	public static final int[] STYLEABLE_M_LOWER = {
		0x7f0402c9, 0x7f0402ca, 0x7f0402cb };
	/**
	 * Also empty: any read by position throws ArrayIndexOutOfBoundsException, and iteration does
	 * nothing.
	 */
	public static final int[] STYLEABLE_N_LOWER = {};
	public static final int[] STYLEABLE_O_LOWER = {
		0x01010119, 0x7f040414, 0x7f0404be, 0x7f0404bf };
	public static final int[] STYLEABLE_P_LOWER = {
		0x01010142, 0x7f0404b8, 0x7f0404b9, 0x7f0404ba };
	/**
	 * The first id, 0x01010034, also opens STYLEABLE_R_LOWER, STYLEABLE_V0_LOWER,
	 * STYLEABLE_O4_LOWER, STYLEABLE_Z4, STYLEABLE_A5_LOWER, STYLEABLE_Z7 and STYLEABLE_E8.
	 */
	public static final int[] STYLEABLE_Q_LOWER = {
		0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393 };
	/**
	 * STYLEABLE_R_LOWER has 22 entries, at positions 0 to 21. It contains the last four ids of
	 * STYLEABLE_Q6_LOWER, 0x7f040211, 0x7f04021a, 0x7f040467 and 0x7f04049e, at positions 16, 17,
	 * 20 and 21 here, against 12 to 15 in that array.
	 */
	public static final int[] STYLEABLE_R_LOWER = {
		0x01010034, 0x7f040046, 0x7f040047, 0x7f040048, 0x7f040049, 0x7f04004a, 0x7f040196, 0x7f040197, 0x7f040198, 0x7f040199,
		0x7f04019b, 0x7f04019c, 0x7f04019d, 0x7f04019e, 0x7f0401af, 0x7f0401ed, 0x7f040211, 0x7f04021a, 0x7f040282, 0x7f0402d1,
		0x7f040467, 0x7f04049e };
	/**
	 * STYLEABLE_S_LOWER is the longest array here, with 127 ascending ids at positions 0 to 126.
	 * Every ATTR_* value, up to 0x47 (71), falls inside it.
	 */
	public static final int[] STYLEABLE_S_LOWER = {
		0x01010057, 0x010100ae, 0x7f040003, 0x7f040004, 0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a,
		0x7f04000b, 0x7f04000c, 0x7f04000d, 0x7f04000e, 0x7f04000f, 0x7f040011, 0x7f040012, 0x7f040013, 0x7f040014, 0x7f040015,
		0x7f040016, 0x7f040017, 0x7f040018, 0x7f040019, 0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e, 0x7f04001f,
		0x7f040020, 0x7f040021, 0x7f040022, 0x7f040023, 0x7f040028, 0x7f04002c, 0x7f04002d, 0x7f04002e, 0x7f04002f, 0x7f040044,
		0x7f04007b, 0x7f04008e, 0x7f04008f, 0x7f040090, 0x7f040091, 0x7f040092, 0x7f04009b, 0x7f04009c, 0x7f0400b7, 0x7f0400c2,
		0x7f0400fa, 0x7f0400fb, 0x7f0400fc, 0x7f0400fe, 0x7f0400ff, 0x7f040100, 0x7f040101, 0x7f04011a, 0x7f04011c, 0x7f040132,
		0x7f040151, 0x7f040180, 0x7f040185, 0x7f040186, 0x7f04018c, 0x7f040191, 0x7f0401a2, 0x7f0401a3, 0x7f0401a7, 0x7f0401a8,
		0x7f0401aa, 0x7f040236, 0x7f040249, 0x7f0402d4, 0x7f0402d5, 0x7f0402d6, 0x7f0402d7, 0x7f0402da, 0x7f0402db, 0x7f0402dc,
		0x7f0402dd, 0x7f0402de, 0x7f0402df, 0x7f0402e0, 0x7f0402e1, 0x7f0402e2, 0x7f040381, 0x7f040382, 0x7f040383, 0x7f040399,
		0x7f04039b, 0x7f0403b6, 0x7f0403b8, 0x7f0403b9, 0x7f0403ba, 0x7f0403d3, 0x7f0403d8, 0x7f0403da, 0x7f0403db, 0x7f040408,
		0x7f040409, 0x7f040442, 0x7f04047e, 0x7f040480, 0x7f040481, 0x7f040482, 0x7f040484, 0x7f040485, 0x7f040486, 0x7f040487,
		0x7f040492, 0x7f040493, 0x7f0404d2, 0x7f0404d3, 0x7f0404d5, 0x7f0404d6, 0x7f0404fc, 0x7f04050f, 0x7f040510, 0x7f040511,
		0x7f040512, 0x7f040513, 0x7f040514, 0x7f040515, 0x7f040516, 0x7f040517, 0x7f040518 };
	/**
	 * The 22 ids are in ascending order, so the valid positions are 0 to 21.
	 */
	public static final int[] STYLEABLE_T_LOWER = {
		0x7f04004d, 0x7f040057, 0x7f040058, 0x7f040059, 0x7f04005a, 0x7f04005b, 0x7f04005d, 0x7f04005e, 0x7f04005f, 0x7f040060,
		0x7f040061, 0x7f040062, 0x7f040063, 0x7f040064, 0x7f040065, 0x7f040238, 0x7f040239, 0x7f04031b, 0x7f04036b, 0x7f04036d,
		0x7f0404fa, 0x7f0404fb };
	/**
	 * STYLEABLE_Q is a different array from STYLEABLE_Q_LOWER. It has 9 entries against 7, and the
	 * two share no id.
	 */
	public static final int[] STYLEABLE_Q = {
		0x01010139, 0x7f04022d, 0x7f040250, 0x7f040328, 0x7f0403ed, 0x7f0403ef, 0x7f0404de, 0x7f0404e1, 0x7f0404e6 };
	/**
	 * Three of these 17 ids, 0x7f04037a, 0x7f04037c and 0x7f04037d, also appear in STYLEABLE_T at
	 * positions 17 to 19, against 14 to 16 here.
	 */
	public static final int[] STYLEABLE_R = {
		0x7f04002a, 0x7f040055, 0x7f0401ab, 0x7f0401dd, 0x7f0401de, 0x7f0401df, 0x7f0401e0, 0x7f0401e1, 0x7f0401e2, 0x7f0401e3,
		0x7f040231, 0x7f040323, 0x7f040363, 0x7f04037a, 0x7f04037c, 0x7f04037d, 0x7f0403c4 };
	public static final int[] STYLEABLE_S = {
		0x01010140, 0x7f040138, 0x7f040261 };
	/**
	 * The 24 ids run from 0x0101011f at position 0 to 0x7f0403ec at position 23.
	 */
	public static final int[] STYLEABLE_T = {
		0x0101011f, 0x01010120, 0x01010440, 0x7f040055, 0x7f04006c, 0x7f04006d, 0x7f04006e, 0x7f04006f, 0x7f040070, 0x7f040072,
		0x7f040073, 0x7f040074, 0x7f040075, 0x7f040222, 0x7f0402e8, 0x7f0402e9, 0x7f0402ea, 0x7f04037a, 0x7f04037c, 0x7f04037d,
		0x7f040380, 0x7f0403df, 0x7f0403e7, 0x7f0403ec };
	public static final int[] STYLEABLE_R0_LOWER = {
		0x7f040033 };
	public static final int[] STYLEABLE_S0_LOWER = {
		0x7f0403b5, 0x7f0403ea };
	/**
	 * The 13 entries begin with 0x0101013f and 0x01010140. The first is the only id of
	 * STYLEABLE_C_LOWER, and the second is the first id of STYLEABLE_S.
	 */
	public static final int[] STYLEABLE_T0_LOWER = {
		0x0101013f, 0x01010140, 0x7f04009f, 0x7f0400a0, 0x7f0400a1, 0x7f0400a3, 0x7f0400a4, 0x7f0400a5, 0x7f040148, 0x7f040149,
		0x7f04014b, 0x7f04014c, 0x7f04014e };
	public static final int[] STYLEABLE_U0_LOWER = {
		0x01010108, 0x7f0400b4, 0x7f0400b5, 0x7f0400b6 };
	/**
	 * STYLEABLE_V0_LOWER has 42 entries, at positions 0 to 41, so it is long enough for any value
	 * up to 0x29.
	 */
	public static final int[] STYLEABLE_V0_LOWER = {
		0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f, 0x010101e5, 0x7f0400ba, 0x7f0400bb, 0x7f0400bf,
		0x7f0400c0, 0x7f0400c3, 0x7f0400c4, 0x7f0400c5, 0x7f0400c7, 0x7f0400c8, 0x7f0400c9, 0x7f0400ca, 0x7f0400cb, 0x7f0400cc,
		0x7f0400cd, 0x7f0400d2, 0x7f0400d3, 0x7f0400d4, 0x7f0400d6, 0x7f0400e6, 0x7f0400e7, 0x7f0400e8, 0x7f0400e9, 0x7f0400ea,
		0x7f0400eb, 0x7f0400ec, 0x7f0401bd, 0x7f04022e, 0x7f04023c, 0x7f040241, 0x7f0403c6, 0x7f0403df, 0x7f0403e7, 0x7f0403f1,
		0x7f040494, 0x7f0404a3 };
	/**
	 * The ids 0x7f0403dc and 0x7f040400 sit at positions 4 and 6 here. They also end
	 * STYLEABLE_K3_LOWER, at positions 2 and 3.
	 */
	public static final int[] STYLEABLE_L1_LOWER = {
		0x7f0400b9, 0x7f0400ce, 0x7f0400cf, 0x7f0400d0, 0x7f0403dc, 0x7f0403fe, 0x7f040400 };
	public static final int[] STYLEABLE_M1_LOWER = {
		0x7f040251, 0x7f040253, 0x7f040254 };
	public static final int[] STYLEABLE_N1_LOWER = {
		0x7f0400e2, 0x7f0400e5 };
	public static final int[] STYLEABLE_Q1_LOWER = {
		0x7f0400e3, 0x7f040307, 0x7f0403dd };
	/**
	 * The 24 ids are at positions 0 to 23 and run in ascending order.
	 */
	public static final int[] STYLEABLE_U1_LOWER = {
		0x7f0400f1, 0x7f0400f2, 0x7f0400f3, 0x7f04014f, 0x7f0401cd, 0x7f0401ce, 0x7f0401cf, 0x7f0401d0, 0x7f0401d1, 0x7f0401d2,
		0x7f0401d3, 0x7f0401d4, 0x7f0401dc, 0x7f04021c, 0x7f04031e, 0x7f0403cd, 0x7f0403cf, 0x7f040429, 0x7f0404c1, 0x7f0404c3,
		0x7f0404c4, 0x7f0404cb, 0x7f0404ce, 0x7f0404d1 };
	public static final int[] STYLEABLE_V1_LOWER = {
		0x7f04028b, 0x7f04028c };
	/**
	 * The first id, 0x010101a5, also opens STYLEABLE_T2_LOWER and appears at position 2 of
	 * STYLEABLE_I4.
	 */
	public static final int[] STYLEABLE_W1_LOWER = {
		0x010101a5, 0x0101031f, 0x01010647, 0x7f040034, 0x7f04027e };
	/**
	 * Positions 0 and 1 match STYLEABLE_K3, but 0x7f04009d is at position 2 here and position 5 in
	 * STYLEABLE_K3.
	 */
	public static final int[] STYLEABLE_X1_LOWER = {
		0x01010107, 0x7f040093, 0x7f04009d, 0x7f04009e };
	/**
	 * STYLEABLE_Y1_LOWER holds 124 ids, at positions 0 to 123. Much of its content repeats in
	 * STYLEABLE_B1 and STYLEABLE_Z1_LOWER, but at shifted positions.
	 */
	public static final int[] STYLEABLE_Y1_LOWER = {
		0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f,
		0x01010120, 0x0101013f, 0x01010140, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325,
		0x01010326, 0x01010327, 0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f040038, 0x7f04003b, 0x7f040067,
		0x7f040068, 0x7f040069, 0x7f0400b2, 0x7f04013d, 0x7f04013e, 0x7f040195, 0x7f0401fd, 0x7f0401fe, 0x7f0401ff, 0x7f040200,
		0x7f040201, 0x7f040202, 0x7f040203, 0x7f040204, 0x7f040205, 0x7f040206, 0x7f040207, 0x7f040208, 0x7f040209, 0x7f04020b,
		0x7f04020c, 0x7f04020d, 0x7f04020e, 0x7f04020f, 0x7f040224, 0x7f04028d, 0x7f04028e, 0x7f04028f, 0x7f040290, 0x7f040291,
		0x7f040292, 0x7f040293, 0x7f040294, 0x7f040295, 0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299, 0x7f04029a, 0x7f04029b,
		0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5,
		0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af,
		0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4, 0x7f0402b5, 0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9,
		0x7f0402ba, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4,
		0x7f0402c7, 0x7f0402cc, 0x7f04035a, 0x7f04035b, 0x7f040389, 0x7f040391, 0x7f040397, 0x7f0403b0, 0x7f0403b1, 0x7f0403b2,
		0x7f0404e9, 0x7f0404eb, 0x7f0404ed, 0x7f040501 };
	/**
	 * STYLEABLE_Z1_LOWER has 115 entries, at positions 0 to 114, and its ids are in ascending
	 * order.
	 */
	public static final int[] STYLEABLE_Z1_LOWER = {
		0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f6,
		0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x010103b3, 0x010103b4,
		0x010103b5, 0x010103b6, 0x01010440, 0x0101053b, 0x0101053c, 0x7f040067, 0x7f040068, 0x7f040069, 0x7f0400b2, 0x7f0400da,
		0x7f0400db, 0x7f0400dc, 0x7f0400dd, 0x7f0400de, 0x7f04013a, 0x7f04013d, 0x7f04013e, 0x7f0401fd, 0x7f0401fe, 0x7f0401ff,
		0x7f040200, 0x7f040201, 0x7f040202, 0x7f040203, 0x7f040204, 0x7f040205, 0x7f040206, 0x7f040207, 0x7f040208, 0x7f040209,
		0x7f04020b, 0x7f04020c, 0x7f04020d, 0x7f04020e, 0x7f04020f, 0x7f040224, 0x7f040285, 0x7f04028d, 0x7f04028e, 0x7f04028f,
		0x7f040290, 0x7f040291, 0x7f040292, 0x7f040293, 0x7f040294, 0x7f040295, 0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299,
		0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3,
		0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad,
		0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4, 0x7f0402b5, 0x7f0402b6, 0x7f0402b7,
		0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2,
		0x7f0402c3, 0x7f0402c4, 0x7f0402c7, 0x7f0402c8, 0x7f0402cc };
	public static final int[] STYLEABLE_A1 = {
		0x7f040140, 0x7f040396 };
	/**
	 * STYLEABLE_B1 has 122 entries. It matches STYLEABLE_Y1_LOWER through position 12, then
	 * inserts 0x010101b5 and 0x010101b6. From that point entries drift: 0x0101031f is position 13
	 * in STYLEABLE_Y1_LOWER and position 15 here.
	 */
	public static final int[] STYLEABLE_B1 = {
		0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f,
		0x01010120, 0x0101013f, 0x01010140, 0x010101b5, 0x010101b6, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323,
		0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f040038,
		0x7f04003b, 0x7f040067, 0x7f040068, 0x7f040069, 0x7f0400b2, 0x7f040139, 0x7f04013d, 0x7f04013e, 0x7f04017f, 0x7f040195,
		0x7f0401fd, 0x7f0401fe, 0x7f0401ff, 0x7f040200, 0x7f040201, 0x7f040202, 0x7f040203, 0x7f040204, 0x7f040205, 0x7f040206,
		0x7f040207, 0x7f040208, 0x7f040209, 0x7f04020b, 0x7f04020c, 0x7f04020d, 0x7f04020e, 0x7f04020f, 0x7f040224, 0x7f04028d,
		0x7f04028e, 0x7f04028f, 0x7f040290, 0x7f040291, 0x7f040292, 0x7f040293, 0x7f040294, 0x7f040295, 0x7f040296, 0x7f040297,
		0x7f040298, 0x7f040299, 0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2,
		0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac,
		0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4, 0x7f0402b5, 0x7f0402b7,
		0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2,
		0x7f0402c3, 0x7f0402c4, 0x7f0402c7, 0x7f0402cc, 0x7f04035a, 0x7f04035b, 0x7f040389, 0x7f040391, 0x7f040397, 0x7f0403b2,
		0x7f0404eb, 0x7f0404ed };
	public static final int[] STYLEABLE_C1 = {
		0x7f04027d, 0x7f040427 };
	/**
	 * The seven entries start with 0x010100b3, the only id of STYLEABLE_B_LOWER.
	 */
	public static final int[] STYLEABLE_D1 = {
		0x010100b3, 0x7f040288, 0x7f040289, 0x7f04028a, 0x7f0402bb, 0x7f0402c5, 0x7f0402c6 };
	/**
	 * The 11 ids occupy positions 0 to 10.
	 */
	public static final int[] STYLEABLE_E1 = {
		0x7f040042, 0x7f040168, 0x7f040169, 0x7f04016a, 0x7f04016b, 0x7f04016c, 0x7f04016d, 0x7f04016f, 0x7f040170, 0x7f040171,
		0x7f040325 };
	public static final int[] STYLEABLE_F1 = {
		0x7f040040, 0x7f040041, 0x7f040066, 0x7f0400f9, 0x7f04019a, 0x7f040221, 0x7f040407, 0x7f0404a9 };
	/**
	 * The single id, 0x7f0401ab, also appears in many larger arrays at differing positions. It is
	 * position 12 in STYLEABLE_A_LOWER, 3 in STYLEABLE_K_LOWER and 2 in STYLEABLE_R, but only
	 * position 0 here.
	 */
	public static final int[] STYLEABLE_G1 = {
		0x7f0401ab };
	public static final int[] STYLEABLE_H1 = {
		0x7f0400f0, 0x7f0401ab, 0x7f0401d5, 0x7f0401d6, 0x7f04022e, 0x7f0403f1, 0x7f0403f6 };
	/**
	 * Position 0 holds 0x7f04006a, the only id of STYLEABLE_H2_LOWER.
	 */
	public static final int[] STYLEABLE_O1 = {
		0x7f04006a, 0x7f04006b };
	/**
	 * The adjacent pair 0x7f0403df, 0x7f0403e7, which makes up all of STYLEABLE_A4_LOWER, sits at
	 * positions 13 and 14 of these 17 entries.
	 */
	public static final int[] STYLEABLE_R1 = {
		0x0101000e, 0x7f040055, 0x7f040056, 0x7f04007a, 0x7f0401ab, 0x7f0401bd, 0x7f0401e4, 0x7f0401e5, 0x7f04022e, 0x7f04023a,
		0x7f04031d, 0x7f0403ab, 0x7f0403c6, 0x7f0403df, 0x7f0403e7, 0x7f0403f1, 0x7f0404f5 };
	/**
	 * STYLEABLE_H2_LOWER is a single-element array, distinct from STYLEABLE_H2 with six entries.
	 */
	public static final int[] STYLEABLE_H2_LOWER = {
		0x7f04006a };
	public static final int[] STYLEABLE_J2_LOWER = {
		0x7f040272, 0x7f0402d2 };
	public static final int[] STYLEABLE_K2_LOWER = {
		0x7f040212, 0x7f040213, 0x7f040214, 0x7f040215, 0x7f040216, 0x7f040217, 0x7f040218 };
	public static final int[] STYLEABLE_L2_LOWER = {
		0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040210, 0x7f040219, 0x7f04021a, 0x7f04021b, 0x7f0404f2 };
	public static final int[] STYLEABLE_M2_LOWER = {
		0x01010109, 0x01010200, 0x7f04021e };
	/**
	 * STYLEABLE_R2_LOWER equals this array with the middle id removed. As a result, 0x010100d1 is
	 * position 2 here and position 1 there.
	 */
	public static final int[] STYLEABLE_Q2_LOWER = {
		0x01010003, 0x010100d0, 0x010100d1 };
	public static final int[] STYLEABLE_R2_LOWER = {
		0x01010003, 0x010100d1 };
	/**
	 * The 12 ids occupy positions 0 to 11.
	 */
	public static final int[] STYLEABLE_S2_LOWER = {
		0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511,
		0x01010512, 0x01010513 };
	public static final int[] STYLEABLE_T2_LOWER = {
		0x010101a5, 0x01010514 };
	/**
	 * The 14 entries are in ascending order, at positions 0 to 13.
	 */
	public static final int[] STYLEABLE_U2_LOWER = {
		0x7f040036, 0x7f040076, 0x7f04008d, 0x7f040150, 0x7f040165, 0x7f04024a, 0x7f04024b, 0x7f04024c, 0x7f04024d, 0x7f040378,
		0x7f0403c8, 0x7f0403c9, 0x7f0403ca, 0x7f040503 };
	/**
	 * All seven ids appear, in the same order, at positions 14 to 20 of STYLEABLE_T. Position i
	 * here corresponds to position i + 14 there; for example, 0x7f04037a is 3 here and 17 there.
	 */
	public static final int[] STYLEABLE_V2_LOWER = {
		0x7f0402e8, 0x7f0402e9, 0x7f0402ea, 0x7f04037a, 0x7f04037c, 0x7f04037d, 0x7f040380 };
	/**
	 * STYLEABLE_W2_LOWER has 19 entries. Positions 1 to 11 also appear, shifted down by one, as
	 * the first 11 entries of STYLEABLE_F8.
	 */
	public static final int[] STYLEABLE_W2_LOWER = {
		0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328,
		0x010103fa, 0x01010440, 0x7f040167, 0x7f040220, 0x7f04035a, 0x7f04035c, 0x7f0404e9, 0x7f0404eb, 0x7f0404ed };
	/**
	 * STYLEABLE_X2_LOWER and STYLEABLE_Z2_LOWER both have 21 entries and agree at positions 0 to
	 * 15. Their tails are offset by one: position 16 is 0x7f040505 here and 0x7f040504 in
	 * STYLEABLE_Z2_LOWER.
	 */
	public static final int[] STYLEABLE_X2_LOWER = {
		0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440,
		0x7f040167, 0x7f040220, 0x7f04035a, 0x7f04035c, 0x7f0404eb, 0x7f0404ed, 0x7f040505, 0x7f040506, 0x7f040507, 0x7f040508,
		0x7f040509 };
	public static final int[] STYLEABLE_Y2_LOWER = {
		0x7f040167, 0x7f040195, 0x7f040220, 0x7f04027b, 0x7f04035c, 0x7f040389, 0x7f04038b, 0x7f04038c, 0x7f04038d, 0x7f04038e,
		0x7f040401, 0x7f0404eb };
	/**
	 * The tail runs from 0x7f040504 to 0x7f040508, so position 17 here holds 0x7f040505, the id
	 * that STYLEABLE_X2_LOWER keeps at position 16.
	 */
	public static final int[] STYLEABLE_Z2_LOWER = {
		0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440,
		0x7f040167, 0x7f040220, 0x7f04035a, 0x7f04035c, 0x7f0404eb, 0x7f0404ed, 0x7f040504, 0x7f040505, 0x7f040506, 0x7f040507,
		0x7f040508 };
	/**
	 * The 13 entries span positions 0 to 12.
	 */
	public static final int[] STYLEABLE_A2 = {
		0x7f040220, 0x7f04035c, 0x7f04035d, 0x7f04035e, 0x7f04036e, 0x7f040370, 0x7f040371, 0x7f0404ef, 0x7f0404f0, 0x7f0404f1,
		0x7f0404fe, 0x7f0404ff, 0x7f040500 };
	/**
	 * STYLEABLE_B2 has 76 ascending ids and is one of the six arrays long enough for every ATTR_*
	 * value.
	 */
	public static final int[] STYLEABLE_B2 = {
		0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5, 0x010103b6, 0x7f040067,
		0x7f040068, 0x7f040069, 0x7f0400b2, 0x7f04013d, 0x7f04013e, 0x7f040224, 0x7f04028d, 0x7f04028e, 0x7f04028f, 0x7f040290,
		0x7f040291, 0x7f040292, 0x7f040293, 0x7f040294, 0x7f040295, 0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299, 0x7f04029a,
		0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4,
		0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae,
		0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4, 0x7f0402b5, 0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9,
		0x7f0402ba, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4,
		0x7f0402c7, 0x7f0402cc, 0x7f04031c, 0x7f040320, 0x7f040327, 0x7f04032b };
	/**
	 * The nine entries cover positions 0 to 8.
	 */
	public static final int[] STYLEABLE_C2 = {
		0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f04018a, 0x7f04018f, 0x7f040321, 0x7f0403f0 };
	public static final int[] STYLEABLE_D2 = {
		0x010100b3, 0x010100f4, 0x010100f5, 0x01010181 };
	public static final int[] STYLEABLE_E2 = {
		0x7f04024e, 0x7f040252 };
	public static final int[] STYLEABLE_F2 = {
		0x010102ac, 0x010102ad };
	public static final int[] STYLEABLE_G2 = {
		0x7f04004e, 0x7f04004f, 0x7f040050, 0x7f040051 };
	/**
	 * STYLEABLE_H2 has six entries, unlike the single-element STYLEABLE_H2_LOWER.
	 */
	public static final int[] STYLEABLE_H2 = {
		0x7f0402eb, 0x7f0402ec, 0x7f0402ed, 0x7f0402ee, 0x7f0402ef, 0x7f0402f0 };
	public static final int[] STYLEABLE_I2 = {
		0x01010220, 0x0101048c, 0x7f0403f9, 0x7f0403fa, 0x7f0403fb, 0x7f0403fc };
	/**
	 * The 22 entries occupy positions 0 to 21.
	 */
	public static final int[] STYLEABLE_P2 = {
		0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5, 0x7f040055, 0x7f040056, 0x7f040159, 0x7f0401ab,
		0x7f04023b, 0x7f04023d, 0x7f04023e, 0x7f04023f, 0x7f040242, 0x7f040243, 0x7f0403c6, 0x7f0403df, 0x7f0403e7, 0x7f04042a,
		0x7f04042b, 0x7f0404d0 };
	/**
	 * STYLEABLE_K3_LOWER has 4 entries and STYLEABLE_K3 has 11; they share no id.
	 */
	public static final int[] STYLEABLE_K3_LOWER = {
		0x0101000e, 0x7f0400b8, 0x7f0403dc, 0x7f040400 };
	public static final int[] STYLEABLE_P3_LOWER = {
		0x0101020d, 0x7f040172, 0x7f040173, 0x7f040174, 0x7f040175, 0x7f04036a, 0x7f0403b7, 0x7f040519, 0x7f04051a, 0x7f04051b };
	public static final int[] STYLEABLE_Y3_LOWER = {
		0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f04025f, 0x7f04026b, 0x7f04026c, 0x7f040273, 0x7f040274, 0x7f040278 };
	/**
	 * The 13 entries cover positions 0 to 12.
	 */
	public static final int[] STYLEABLE_J3 = {
		0x010101e5, 0x7f0400a2, 0x7f0400ba, 0x7f0400bc, 0x7f0400bd, 0x7f0400be, 0x7f0400bf, 0x7f0403c6, 0x7f0403df, 0x7f0403e7,
		0x7f040421, 0x7f04042a, 0x7f04042b };
	/**
	 * STYLEABLE_K3 has 11 entries, at positions 0 to 10. Its last id, 0x7f0404f7, is the sole id
	 * of STYLEABLE_M5.
	 */
	public static final int[] STYLEABLE_K3 = {
		0x01010107, 0x7f040093, 0x7f040095, 0x7f040097, 0x7f040098, 0x7f04009d, 0x7f0400b1, 0x7f0400c1, 0x7f0401c0, 0x7f0401c7,
		0x7f0404f7 };
	public static final int[] STYLEABLE_V3 = {
		0x7f040422, 0x7f040423 };
	public static final int[] STYLEABLE_W3 = {
		0x7f04018b, 0x7f04018d, 0x7f04018e, 0x7f040190, 0x7f040283 };
	/**
	 * Both ids come from STYLEABLE_K3, where they sit at positions 5 and 10; here they are at 0
	 * and 1.
	 */
	public static final int[] STYLEABLE_X3 = {
		0x7f04009d, 0x7f0404f7 };
	/**
	 * This adjacent pair also appears in several larger arrays, at positions 13 and 14 of
	 * STYLEABLE_R1, for example.
	 */
	public static final int[] STYLEABLE_A4_LOWER = {
		0x7f0403df, 0x7f0403e7 };
	public static final int[] STYLEABLE_D4_LOWER = {
		0x7f0404ac, 0x7f0404ad, 0x7f0404ae, 0x7f0404e2, 0x7f0404e3, 0x7f0404e4 };
	/**
	 * STYLEABLE_K4_LOWER and STYLEABLE_O4_LOWER differ only at position 0. Positions 1 and 2 read
	 * the same ids in both.
	 */
	public static final int[] STYLEABLE_K4_LOWER = {
		0x010104b6, 0x0101057f, 0x7f0402d1 };
	public static final int[] STYLEABLE_O4_LOWER = {
		0x01010034, 0x0101057f, 0x7f0402d1 };
	public static final int[] STYLEABLE_S4_LOWER = {
		0x7f0400e4, 0x7f04027c };
	public static final int[] STYLEABLE_T4_LOWER = {
		0x7f0402e4, 0x7f0402e6, 0x7f040363, 0x7f040433, 0x7f0404c2 };
	public static final int[] STYLEABLE_Z4_LOWER = {
		0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0 };
	/**
	 * STYLEABLE_A4 has 23 entries and is unrelated in size to the two-entry STYLEABLE_A4_LOWER.
	 */
	public static final int[] STYLEABLE_A4 = {
		0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3,
		0x010101e4, 0x010101e5, 0x0101026f, 0x7f040010, 0x7f040024, 0x7f040026, 0x7f040035, 0x7f040141, 0x7f040242, 0x7f040243,
		0x7f04036c, 0x7f0403ee, 0x7f0404d8 };
	public static final int[] STYLEABLE_B4 = {
		0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f0403aa, 0x7f04042c };
	public static final int[] STYLEABLE_C4 = {
		0x7f04032c, 0x7f04032d, 0x7f04032e, 0x7f04032f, 0x7f040330, 0x7f040331 };
	public static final int[] STYLEABLE_D4 = {
		0x7f040038, 0x7f04003b, 0x7f040195, 0x7f040359, 0x7f04035b, 0x7f040389, 0x7f0403b0, 0x7f0403b1, 0x7f0403b2, 0x7f0404eb };
	public static final int[] STYLEABLE_E4 = {
		0x7f04036f, 0x7f040372 };
	public static final int[] STYLEABLE_F4 = {
		0x7f04003e, 0x7f040166, 0x7f040285, 0x7f040332, 0x7f04035a, 0x7f0403f2 };
	public static final int[] STYLEABLE_G4 = {
		0x7f040176, 0x7f040286 };
	public static final int[] STYLEABLE_H4 = {
		0x7f040464, 0x7f040465, 0x7f040466 };
	public static final int[] STYLEABLE_I4 = {
		0x01010155, 0x01010159, 0x010101a5, 0x7f0402e7, 0x7f0403df };
	public static final int[] STYLEABLE_J4 = {
		0x7f040055, 0x7f0401ab, 0x7f04025d, 0x7f04025e, 0x7f040263, 0x7f040264, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f040276,
		0x7f040277, 0x7f040278, 0x7f040281, 0x7f040322 };
	public static final int[] STYLEABLE_K4 = {
		0x7f040227, 0x7f040266, 0x7f040324, 0x7f04037a, 0x7f040380 };
	/**
	 * STYLEABLE_L4 has 35 entries, at positions 0 to 34, and starts with 0x010100b3.
	 */
	public static final int[] STYLEABLE_L4 = {
		0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f, 0x7f04007d, 0x7f04018d, 0x7f04018e, 0x7f0401a0, 0x7f0401ab, 0x7f040227,
		0x7f04025e, 0x7f040260, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265, 0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026d,
		0x7f04026e, 0x7f04026f, 0x7f040270, 0x7f040271, 0x7f040275, 0x7f040278, 0x7f040279, 0x7f040322, 0x7f0403df, 0x7f0403e7,
		0x7f04042d, 0x7f04042e, 0x7f04042f, 0x7f040430, 0x7f0404d9 };
	public static final int[] STYLEABLE_M4 = {
		0x7f0400e1, 0x7f040463 };
	/**
	 * The 19 ids are in ascending order.
	 */
	public static final int[] STYLEABLE_N4 = {
		0x7f040043, 0x7f040192, 0x7f040193, 0x7f040194, 0x7f0402d0, 0x7f040318, 0x7f04031f, 0x7f04035f, 0x7f040368, 0x7f040374,
		0x7f0403c7, 0x7f04040f, 0x7f040410, 0x7f040411, 0x7f040412, 0x7f040413, 0x7f0404da, 0x7f0404db, 0x7f0404dc };
	public static final int[] STYLEABLE_O4 = {
		0x01010176, 0x010102c9, 0x7f040377 };
	public static final int[] STYLEABLE_P4 = {
		0x7f04041e };
	public static final int[] STYLEABLE_Q4 = {
		0x010100dc, 0x0101031f, 0x7f0402af, 0x7f04035a, 0x7f040501 };
	public static final int[] STYLEABLE_R4 = {
		0x7f040307 };
	public static final int[] STYLEABLE_T4 = {
		0x7f040329, 0x7f0404f9 };
	public static final int[] STYLEABLE_U4 = {
		0x7f040379, 0x7f04037f };
	/**
	 * The 12 entries occupy positions 0 to 11.
	 */
	public static final int[] STYLEABLE_V4 = {
		0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401e6, 0x7f0401e7, 0x7f0401e8, 0x7f0401e9, 0x7f0401ea, 0x7f040287, 0x7f0403c5,
		0x7f040406, 0x7f040415 };
	public static final int[] STYLEABLE_W4 = {
		0x7f040257 };
	public static final int[] STYLEABLE_X4 = {
		0x7f040071 };
	/**
	 * STYLEABLE_Z4 has 12 entries, while STYLEABLE_Z4_LOWER has 6.
	 */
	public static final int[] STYLEABLE_Z4 = {
		0x01010034, 0x0101014f, 0x01010150, 0x7f040177, 0x7f040179, 0x7f0401ab, 0x7f04021d, 0x7f04022f, 0x7f040363, 0x7f04042a,
		0x7f04042b, 0x7f0404c0 };
	/**
	 * STYLEABLE_A5_LOWER has 27 entries, at positions 0 to 26.
	 */
	public static final int[] STYLEABLE_A5_LOWER = {
		0x01010034, 0x010100da, 0x0101011f, 0x0101014f, 0x01010150, 0x01010220, 0x01010264, 0x7f040039, 0x7f04003a, 0x7f040045,
		0x7f0400e6, 0x7f040137, 0x7f040178, 0x7f040223, 0x7f040227, 0x7f04022f, 0x7f040244, 0x7f040284, 0x7f0403b3, 0x7f0403b4,
		0x7f0403d0, 0x7f0403d1, 0x7f0403d2, 0x7f040431, 0x7f04043a, 0x7f0404f6, 0x7f040502 };
	public static final int[] STYLEABLE_B5_LOWER = {
		0x7f040154, 0x7f040155, 0x7f040156, 0x7f040157, 0x7f040158, 0x7f04015a, 0x7f04015b, 0x7f04015c, 0x7f04015d, 0x7f04015e };
	/**
	 * STYLEABLE_M5_LOWER holds 0x7f040148 to 0x7f04014e without gaps, while STYLEABLE_T0_LOWER
	 * skips 0x7f04014a and 0x7f04014d. As a result, 0x7f04014b is position 3 here and position 10
	 * there.
	 */
	public static final int[] STYLEABLE_M5_LOWER = {
		0x7f040148, 0x7f040149, 0x7f04014a, 0x7f04014b, 0x7f04014c, 0x7f04014d, 0x7f04014e, 0x7f0403df, 0x7f0403e7, 0x7f04042a,
		0x7f04042b };
	public static final int[] STYLEABLE_N5_LOWER = {
		0x0101011f, 0x01010120, 0x01010440, 0x7f040055, 0x7f04006c, 0x7f040153, 0x7f0403df, 0x7f0403e7 };
	/**
	 * The 25 entries span positions 0 to 24.
	 */
	public static final int[] STYLEABLE_T5_LOWER = {
		0x0101000e, 0x01010024, 0x01010146, 0x010102de, 0x010102df, 0x7f040225, 0x7f040226, 0x7f04027f, 0x7f040280, 0x7f04032a,
		0x7f0404aa, 0x7f0404ab, 0x7f0404af, 0x7f0404b0, 0x7f0404b1, 0x7f0404b5, 0x7f0404b6, 0x7f0404b7, 0x7f0404bb, 0x7f0404bc,
		0x7f0404bd, 0x7f0404de, 0x7f0404df, 0x7f0404e0, 0x7f0404e5 };
	public static final int[] STYLEABLE_U5_LOWER = {
		0x7f040403, 0x7f040404, 0x7f040405 };
	public static final int[] STYLEABLE_V5_LOWER = {
		0x0101011f, 0x7f040025, 0x7f04003c, 0x7f040052, 0x7f040055, 0x7f040056, 0x7f0401ab, 0x7f040319, 0x7f0403df, 0x7f0403e7 };
	public static final int[] STYLEABLE_G5 = {
		0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f04039a };
	public static final int[] STYLEABLE_H5 = {
		0x010100d0, 0x7f04013f };
	/**
	 * Same ids and order as STYLEABLE_H_LOWER, but a separate array object.
	 */
	public static final int[] STYLEABLE_I5 = {
		0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d };
	/**
	 * The single id, 0x01010199, also opens STYLEABLE_J_LOWER.
	 */
	public static final int[] STYLEABLE_J5 = {
		0x01010199 };
	public static final int[] STYLEABLE_K5 = {
		0x7f04017a };
	public static final int[] STYLEABLE_L5 = {
		0x01010124, 0x01010125, 0x01010142, 0x7f0403f4, 0x7f04040e, 0x7f04043e, 0x7f04043f, 0x7f040443, 0x7f0404b2, 0x7f0404b3,
		0x7f0404b4, 0x7f0404dd, 0x7f0404e7, 0x7f0404e8 };
	/**
	 * Not the same array as STYLEABLE_M5_LOWER. This one holds just 0x7f0404f7.
	 */
	public static final int[] STYLEABLE_M5 = {
		0x7f0404f7 };
	public static final int[] STYLEABLE_N5 = {
		0x01010002, 0x010100f2, 0x0101014f };
	/**
	 * The 27 ids are ascending, at positions 0 to 26.
	 */
	public static final int[] STYLEABLE_O5 = {
		0x7f040446, 0x7f040447, 0x7f040448, 0x7f040449, 0x7f04044a, 0x7f04044b, 0x7f04044c, 0x7f04044d, 0x7f04044e, 0x7f04044f,
		0x7f040450, 0x7f040451, 0x7f040452, 0x7f040453, 0x7f040454, 0x7f040455, 0x7f040456, 0x7f040457, 0x7f040458, 0x7f040459,
		0x7f04045a, 0x7f04045b, 0x7f04045d, 0x7f04045e, 0x7f040460, 0x7f040461, 0x7f040462 };
	/**
	 * The 16 ids are ascending; the last four also appear in STYLEABLE_R_LOWER.
	 */
	public static final int[] STYLEABLE_Q6_LOWER = {
		0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164,
		0x010103ac, 0x01010585, 0x7f040211, 0x7f04021a, 0x7f040467, 0x7f04049e };
	public static final int[] STYLEABLE_E6 = {
		0x7f040499 };
	/**
	 * STYLEABLE_G6 has 73 entries, at positions 0 to 72, and is the shortest array that still fits
	 * position 71.
	 */
	public static final int[] STYLEABLE_G6 = {
		0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f, 0x01010150, 0x01010157, 0x0101015a, 0x7f040082, 0x7f040083, 0x7f040084,
		0x7f040085, 0x7f040086, 0x7f040087, 0x7f040088, 0x7f040089, 0x7f04008a, 0x7f04008b, 0x7f04008c, 0x7f04015f, 0x7f040160,
		0x7f040161, 0x7f040162, 0x7f040163, 0x7f040164, 0x7f0401b3, 0x7f0401b4, 0x7f0401b5, 0x7f0401b6, 0x7f0401b7, 0x7f0401b8,
		0x7f0401b9, 0x7f0401ba, 0x7f0401c1, 0x7f0401c2, 0x7f0401c3, 0x7f0401c4, 0x7f0401c5, 0x7f0401c6, 0x7f0401c8, 0x7f0401c9,
		0x7f0401cc, 0x7f040229, 0x7f04022a, 0x7f04022b, 0x7f04022c, 0x7f040232, 0x7f040233, 0x7f040234, 0x7f040235, 0x7f040384,
		0x7f040385, 0x7f040386, 0x7f040387, 0x7f040388, 0x7f040393, 0x7f040394, 0x7f040395, 0x7f0403a7, 0x7f0403a8, 0x7f0403a9,
		0x7f0403df, 0x7f0403e7, 0x7f040417, 0x7f040418, 0x7f040419, 0x7f04041a, 0x7f04041b, 0x7f04041c, 0x7f04041d, 0x7f040437,
		0x7f040438, 0x7f040439 };
	public static final int[] STYLEABLE_Z7 = {
		0x01010034, 0x7f0401bb, 0x7f0401bc };
	/**
	 * STYLEABLE_D8 has 30 entries. It contains 0x7f040142 to 0x7f040147 at positions 5 to 10,
	 * where STYLEABLE_A_LOWER has them at 3 to 8.
	 */
	public static final int[] STYLEABLE_D8 = {
		0x010100af, 0x01010140, 0x7f040094, 0x7f0400ee, 0x7f0400ef, 0x7f040142, 0x7f040143, 0x7f040144, 0x7f040145, 0x7f040146,
		0x7f040147, 0x7f0402e3, 0x7f0402e5, 0x7f04031a, 0x7f040322, 0x7f040361, 0x7f040362, 0x7f04039a, 0x7f040432, 0x7f040434,
		0x7f040435, 0x7f0404c1, 0x7f0404c5, 0x7f0404c6, 0x7f0404c7, 0x7f0404c8, 0x7f0404c9, 0x7f0404ca, 0x7f0404cc, 0x7f0404cd };
	public static final int[] STYLEABLE_E8 = {
		0x01010034, 0x01010098, 0x010100d5, 0x010100f6, 0x0101013f, 0x01010140, 0x0101014f, 0x7f040055 };
	/**
	 * Entry i, for i from 0 to 10, equals entry i + 1 of STYLEABLE_W2_LOWER. The last entry,
	 * 0x7f0404e9, breaks that pattern.
	 */
	public static final int[] STYLEABLE_F8 = {
		0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa,
		0x01010440, 0x7f0404e9 };
	public static final int[] STYLEABLE_G8 = {
		0x010100d0, 0x7f04004b, 0x7f04013b, 0x7f04013c, 0x7f0401a5, 0x7f040286, 0x7f040357, 0x7f040389, 0x7f040416, 0x7f0404ea,
		0x7f0404ec };
	public static final int[] STYLEABLE_H8 = {
		0x7f04013f, 0x7f0403c0, 0x7f0403c1, 0x7f0403c2, 0x7f0403c3 };
	public static final int[] STYLEABLE_I8 = {
		0x01010000, 0x010100da, 0x7f04037b, 0x7f04037e, 0x7f0404a8 };
	public static final int[] STYLEABLE_J8 = {
		0x010100d4, 0x7f040055, 0x7f040056 };
	/**
	 * The single id, 0x010100c4, also opens STYLEABLE_Y1_LOWER, STYLEABLE_Z1_LOWER, STYLEABLE_B1
	 * and STYLEABLE_B2.
	 */
	public static final int[] STYLEABLE_K8 = {
		0x010100c4 };
	/**
	 * Three entries, so positions 0 to 2 are valid.
	 */
	public static final int[] STYLEABLE_L8 = {
		0x010100d0, 0x010100f2, 0x010100f3 };
}

/*
 * Holds fixed groups of NPC ids as static ints, arrays and lists, plus two predicates that test
 * whether an NPC's id falls inside one of two inclusive ranges. A static initializer first fills a
 * private integer table, then a two-entry string table, and then reads every public field from
 * those tables by index. The range bounds appear in three places: the named range fields,
 * npcIdRangeGroups and the predicates, and all three draw on the same table slots.
 */
package app.grid;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;

public class NpcIdGroups
{
	/**
	 * Lowest id of the first range; inFirstNpcIdRange reads the same table slot as its inclusive
	 * lower bound.
	 */
	public static final int firstRangeMinId;
	public static final int firstRangeSecondId;
	public static final int firstRangeThirdId;
	public static final int firstRangeFourthId;
	public static final int firstRangeFifthId;
	/**
	 * Highest id of the first range and the inclusive upper bound of inFirstNpcIdRange.
	 */
	public static final int firstRangeMaxId;

	/**
	 * Lower bound of inSecondNpcIdRange; npcIdRangeGroups stores it in the same row as the first
	 * range's lower ids.
	 */
	public static final int secondRangeMinId;
	public static final int secondRangeSecondId;
	public static final int secondRangeThirdId;
	public static final int secondRangeFourthId;
	public static final int secondRangeFifthId;
	/**
	 * Upper bound of inSecondNpcIdRange, stored last in the row at index 1 of npcIdRangeGroups.
	 */
	public static final int secondRangeMaxId;

	public static final int id8418;
	public static final int id8422;
	public static final int id9021;
	public static final int id9036;
	public static final int id9177;
	public static final int id9178;
	public static final int id9179;
	public static final int id37340;
	public static final int id37341;

	/**
	 * A final field does not make an array read-only, so a write to one of these shared arrays is
	 * seen by every reader; idGroup37339 and idGroup23861 hold the same values as their List
	 * counterparts.
	 */
	public static final int[] idGroup37339;
	public static final int[] idGroup36101;
	public static final int[] idGroup23861;
	public static final int[] idGroup23871;

	/**
	 * These are built with List.of or Collections.singletonList, so add, remove and set throw
	 * UnsupportedOperationException.
	 */
	public static final List<Integer> idGroup23861List;
	public static final List<Integer> idGroup36078List;
	public static final List<Integer> idGroup23865List;
	public static final List<Integer> idGroup23881List;
	public static final List<Integer> idGroup23882List;
	public static final List<Integer> idGroup23904List;
	public static final List<Integer> idGroup36062List;

	/**
	 * Has two rows of six assigned ids. The row at index 1 holds the first range's fifth, maximum
	 * and fourth ids, then the second range's fourth, fifth and maximum ids. The other row holds
	 * the first range's third, minimum and second ids, then the second range's minimum, second and
	 * third ids.
	 */
	public static final int[][] npcIdRangeGroups;

	/**
	 * Both lambdas read their bounds from constantTable on each test rather than capturing them
	 * when built, so their results depend on that table staying as initConstantTable left it.
	 */
	public static final Predicate<NPC> inFirstNpcIdRange;
	public static final Predicate<NPC> inSecondNpcIdRange;

	/**
	 * Built with Arrays.asList, so unlike the List.of lists it accepts null entries, which is what
	 * cipherDecrypt returns when it fails; set works but add and remove throw.
	 */
	public static final List<String> stringNames;

	public static final List<Integer> idGroup9025List;
	public static final List<Integer> idGroup36149List;
	public static final List<Integer> idGroup36047List;
	public static final List<Integer> idGroup36048List;
	public static final List<Integer> idGroup1707List;
	public static final List<Integer> idGroup249List;
	public static final List<Integer> idGroup36077List;
	public static final List<Integer> idGroup37339List;

	/**
	 * These three fields are not final and can be reassigned, but each starting List.of value is
	 * itself unmodifiable.
	 */
	public static List<Integer> idGroup25960List;
	public static List<Integer> idGroup23874List;
	public static List<Integer> mutableIdGroup23882List;

	// Lookup table holding every integer value and array index used by this class
	private static int[] constantTable;
	/**
	 * Two entries, filled by initDecodedStrings and read only when stringNames is built.
	 */
	private static String[] decodedStrings;

	static
	{
		// The order matters: initDecodedStrings takes its size and indices from constantTable, and
		// every assignment below reads the table, so the table has to be filled first.
		initConstantTable();
		initDecodedStrings();

		secondRangeFifthId = constantTable[6];
		id8418 = constantTable[7];
		id9179 = constantTable[8];
		firstRangeMinId = constantTable[4];
		id37341 = constantTable[9];
		firstRangeThirdId = constantTable[10];
		firstRangeMaxId = constantTable[5];
		firstRangeFifthId = constantTable[11];
		secondRangeSecondId = constantTable[12];
		firstRangeFourthId = constantTable[13];
		id9036 = constantTable[14];
		id37340 = constantTable[15];
		secondRangeFourthId = constantTable[16];
		secondRangeMaxId = constantTable[1];
		id9021 = constantTable[17];
		id9178 = constantTable[18];
		id9177 = constantTable[19];
		firstRangeSecondId = constantTable[20];
		secondRangeMinId = constantTable[0];
		id8422 = constantTable[21];
		secondRangeThirdId = constantTable[22];

		// Slot 23 is the length of a two-character string, so this array has two entries, written
		// at the indices held in slots 3 and 2.
		idGroup37339 = new int[constantTable[23]];
		idGroup37339[constantTable[3]] = constantTable[24];
		idGroup37339[constantTable[2]] = constantTable[25];

		// Sized by slot 26 and filled at four index slots; slot 30 is the length of a
		// three-character string.
		idGroup36101 = new int[constantTable[26]];
		idGroup36101[constantTable[3]] = constantTable[27];
		idGroup36101[constantTable[2]] = constantTable[28];
		idGroup36101[constantTable[23]] = constantTable[29];
		idGroup36101[constantTable[30]] = constantTable[31];

		idGroup23861 = new int[constantTable[23]];
		idGroup23861[constantTable[3]] = constantTable[32];
		idGroup23861[constantTable[2]] = constantTable[33];

		// Reads slots 32 and 33, the same values as the idGroup23861 array built just above.
		idGroup23861List = List.of(constantTable[32], constantTable[33]);
		idGroup36078List = List.of(constantTable[34], constantTable[35]);
		idGroup23865List = Collections.singletonList(constantTable[36]);
		idGroup23881List = Collections.singletonList(constantTable[37]);
		idGroup23882List = List.of(constantTable[38], constantTable[39], constantTable[40], constantTable[41]);
		idGroup23904List = List.of(constantTable[42], constantTable[43]);
		idGroup36062List = List.of(constantTable[44], constantTable[45]);

		int[][] rangeGroups = new int[constantTable[23]][];
		int[] firstGroup = new int[constantTable[46]];
		// These slots are the same ones behind firstRangeThirdId, firstRangeMinId and
		// firstRangeSecondId, followed by secondRangeMinId, secondRangeSecondId and
		// secondRangeThirdId.
		firstGroup[constantTable[3]] = constantTable[10];
		firstGroup[constantTable[2]] = constantTable[4];
		firstGroup[constantTable[23]] = constantTable[20];
		firstGroup[constantTable[30]] = constantTable[0];
		firstGroup[constantTable[26]] = constantTable[12];
		firstGroup[constantTable[47]] = constantTable[22];
		rangeGroups[constantTable[3]] = firstGroup;
		int[] secondGroup = new int[constantTable[46]];
		// These slots back firstRangeFifthId, firstRangeMaxId and firstRangeFourthId, followed by
		// secondRangeFourthId, secondRangeFifthId and secondRangeMaxId.
		secondGroup[constantTable[3]] = constantTable[11];
		secondGroup[constantTable[2]] = constantTable[5];
		secondGroup[constantTable[23]] = constantTable[13];
		secondGroup[constantTable[30]] = constantTable[16];
		secondGroup[constantTable[26]] = constantTable[6];
		secondGroup[constantTable[47]] = constantTable[1];
		rangeGroups[constantTable[2]] = secondGroup;
		npcIdRangeGroups = rangeGroups;

		// An NPC whose id equals either bound counts as inside, because both comparisons include
		// equality.
		inFirstNpcIdRange = npc -> {
			return isGreaterOrEqual(npc.getId(), constantTable[4]) && isLessOrEqual(npc.getId(), constantTable[5]);
		};

		inSecondNpcIdRange = npc -> {
			return isGreaterOrEqual(npc.getId(), constantTable[0]) && isLessOrEqual(npc.getId(), constantTable[1]);
		};

		idGroup23871 = new int[constantTable[23]];
		idGroup23871[constantTable[3]] = constantTable[48];
		idGroup23871[constantTable[2]] = constantTable[49];

		stringNames = Arrays.asList(decodedStrings[constantTable[3]], decodedStrings[constantTable[2]]);
		idGroup9025List = List.of(constantTable[50], constantTable[51]);
		idGroup36149List = List.of(constantTable[52], constantTable[53]);
		idGroup36047List = List.of(constantTable[54]);
		idGroup36048List = List.of(constantTable[55]);
		idGroup1707List = List.of(constantTable[56], constantTable[57], constantTable[58], constantTable[59], constantTable[60], constantTable[61]);
		idGroup249List = List.of(constantTable[62], constantTable[63], constantTable[64]);
		idGroup36077List = List.of(constantTable[65], constantTable[66]);
		idGroup37339List = List.of(constantTable[24], constantTable[25]);
		idGroup25960List = List.of(constantTable[67], constantTable[68]);
		idGroup23874List = List.of(constantTable[69]);
		// Holds the same four slots as idGroup23882List but is a separate list instance.
		mutableIdGroup23882List = List.of(constantTable[38], constantTable[39], constantTable[40], constantTable[41]);
	}

	/**
	 * Each slot is a fixed int expression, evaluated once. Slots 2, 3, 23, 26, 30, 46 and 47 serve
	 * as array sizes and indices, and the other slots supply ids.
	 */
	private static void initConstantTable()
	{
		// Seventy slots, which covers the highest index read, 69.
		constantTable = new int[70];
		constantTable[0] = -(~0x63e0 & 31727) & (~0x420 & 16254);
		constantTable[1] = ~0x1822 & 15223;
		constantTable[2] = 1;
		constantTable[3] = (51 ^ 58) & ~(8 ^ 1);
		constantTable[4] = ~0x5099 & 29659;
		constantTable[5] = ~0x1408 & 14159;
		constantTable[6] = ~0xaa & 9214;
		constantTable[7] = ~0x5905 & 31207;
		constantTable[8] = ~0x4024 & 25599;
		constantTable[9] = -(~0x6d80 & 28547) & (~0x2c20 & 49151);
		constantTable[10] = ~0x818 & 11100;
		constantTable[11] = -(~0x7042 & 31995) & (~0x4000 & 28670);
		constantTable[12] = -(~0x6d0 & 22239) & (~0xa0 & 29695);
		constantTable[13] = -(~0x6148 & 26107) & (~0x4008 & 26623);
		constantTable[14] = ~0x83 & 9167;
		constantTable[15] = ~0xe00 & 40924;
		constantTable[16] = -(~0x2104 & 24973) & (~0xc20 & 28667);
		constantTable[17] = -(~0x113a & 7675) & (~0x1002 & 16383);
		constantTable[18] = -(~0x716 & 7991) & (~0x400 & 16378);
		constantTable[19] = -(~0x1090 & 5303) & (~0x1000 & 14335);
		constantTable[20] = ~0x94 & 9175;
		constantTable[21] = -(~0x1146 & 6471) & (~0x118 & 10750);
		constantTable[22] = ~0x8a1 & 11251;
		constantTable[23] = "  ".length();
		constantTable[24] = ~0xe04 & 40927;
		constantTable[25] = -(~0x2568 & 11629) & (~0x6202 & 64479);
		constantTable[26] = 121 ^ 125;
		constantTable[27] = -(~0x178c & 14303) & (~0x228 & 44927);
		constantTable[28] = -(~0xd08 & 32698) & (~8 & 65471);
		constantTable[29] = ~0x7061 & 64767;
		constantTable[30] = "   ".length();
		constantTable[31] = -(~0xfd2 & 16371) & (~0 & 48319);
		constantTable[32] = ~0x2ca & 24575;
		constantTable[33] = ~0x2012 & 32030;
		constantTable[34] = ~0x4111 & 52735;
		constantTable[35] = -(~0x4c9c & 32189) & (~0x240 & 49133);
		constantTable[36] = ~0x2002 & 32059;
		constantTable[37] = -(104 + 100 - 70 + 29) & (~0x2000 & 32235);
		constantTable[38] = -(167 ^ 146) & (~0x2200 & 32638);
		constantTable[39] = ~0x30 & 23931;
		constantTable[40] = ~0x20a0 & 32236;
		constantTable[41] = -(~0x4914 & 26933) & (~0x290 & 32765);
		constantTable[42] = ~0x208b & 32235;
		constantTable[43] = ~0x24c & 24446;
		constantTable[44] = -(~0x41c & 18205) & (~0x2000 & 61406);
		constantTable[45] = ~0x282 & 36607;
		constantTable[46] = 169 + 110 - 99 + 6 ^ 136 + 180 - 234 + 106;
		constantTable[47] = 81 ^ 84;
		constantTable[48] = ~0x2040 & 32127;
		constantTable[49] = ~0x20e0 & 32250;
		constantTable[50] = ~0x94 & 9173;
		constantTable[51] = -(~0x1684 & 24229) & (~0x1090 & 31743);
		constantTable[52] = -(~0xc5c & 28381) & (~0x1040 & 65525);
		constantTable[53] = -(~0x4089 & 21419) & (~0 & 40943);
		constantTable[54] = ~0x30 & 36095;
		constantTable[55] = ~0x120c & 40668;
		constantTable[56] = -(~0x13b8 & 15293) & (~0x1150 & 16383);
		constantTable[57] = ~0x704a & 30459;
		constantTable[58] = -(~0x228c & 31629) & (~0x2040 & 32751);
		constantTable[59] = -(~0x2a4 & 19446) & (~0x2000 & 28669);
		constantTable[60] = -(~0x605 & 5965) & (~0x4808 & 24575);
		constantTable[61] = -(~0x1091 & 22679) & (~0x3048 & 32511);
		constantTable[62] = 168 + 35 - 51 + 97;
		constantTable[63] = -(168 ^ 160) & (~0x6140 & 26623);
		constantTable[64] = -(~0x5b0 & 11761) & (~0x4004 & 28415);
		constantTable[65] = ~0x5312 & 57343;
		constantTable[66] = ~0x5120 & 56748;
		constantTable[67] = -(~0x2088 & 15007) & (~1 & 32639);
		constantTable[68] = -(~0x2462 & 13563) & (~0x801 & 32255);
		constantTable[69] = ~0x234 & 24438;
	}

	/**
	 * Base64-decodes s and reads the bytes as UTF-8. It then XORs each char with the key char at
	 * the same position, wrapping around the key; for a decoded "abc" and the key "xy", the chars
	 * are XORed with x, y and x in turn.
	 */
	private static String xorDecode(String s, String key)
	{
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int j = constantTable[3];
		char[] chars = s.toCharArray();
		int n = chars.length;
		// i and j start from the same table slot and advance together, and j % keyChars.length
		// wraps the key index so a short key repeats over a longer text.
		for (int i = constantTable[3]; isLessThan(i, n); ++i, ++j) {
			char c = chars[i];
			sb.append((char)(c ^ keyChars[j % keyChars.length]));
			"".length();
		}
		return String.valueOf(sb);
	}

	/**
	 * Hashes the secret's UTF-8 bytes with MessageDigest and uses the digest as the key bytes. It
	 * then Base64-decodes the text, runs it through the cipher and reads the output as UTF-8.
	 */
	private static String cipherDecrypt(String encryptedText, String secretKey)
	{
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// Slot 23 holds 2, the value of Cipher.DECRYPT_MODE, so the cipher is set up to
			// decrypt.
			cipher.init(constantTable[23], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Inclusive, which makes the upper bound of each range predicate part of the range.
	 */
	private static boolean isLessOrEqual(int a, int b)
	{
		return a <= b;
	}

	private static boolean isGreaterOrEqual(int a, int b)
	{
		return a >= b;
	}

	/**
	 * Strict, so the xorDecode loop stops before index n.
	 */
	private static boolean isLessThan(int a, int b)
	{
		return a < b;
	}

	/**
	 * Has to run after initConstantTable, because both the array size and the indices come from
	 * that table. The first entry comes from cipherDecrypt and the second from xorDecode.
	 */
	private static void initDecodedStrings()
	{
		decodedStrings = new String[constantTable[23]];
		decodedStrings[constantTable[3]] = cipherDecrypt("", "");
		decodedStrings[constantTable[2]] = xorDecode("", "");
	}
}

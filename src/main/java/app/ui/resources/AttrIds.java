/*
 * Pairs each attribute group with an int array of values and with int constants that name
 * positions in that array. Every array lists its values in ascending order. Every constant named
 * styleableXAttrs_n equals n and is meant only as an index into the array styleableXAttrs, so a
 * lookup reads styleableXAttrs[styleableXAttrs_n]. The same value can sit in several arrays at
 * different positions, which is why each group carries its own index constants. All members are
 * static final; there are no methods or instance state.
 */
package app.ui.resources;

/**
 * Only static members are declared, so code refers to them through the class name. The int
 * constants are compile-time constants, so Java copies their values into the code that reads them;
 * after one is renumbered, every caller must be recompiled or it keeps the old index.
 */
public final class AttrIds
{
	// 各属性在对应数组中的下标
	public static final int styleableMainAttrs_0 = 0;
	/**
	 * The styleableMainAttrs indices run from 0 to 7 and cover all eight values of
	 * styleableMainAttrs; for example, styleableMainAttrs_3 selects 2130968832, the fourth value.
	 */
	public static final int styleableMainAttrs_1 = 1;
	public static final int styleableMainAttrs_2 = 2;
	public static final int styleableMainAttrs_3 = 3;
	public static final int styleableMainAttrs_4 = 4;
	public static final int styleableMainAttrs_5 = 5;
	public static final int styleableMainAttrs_6 = 6;
	public static final int styleableMainAttrs_7 = 7;
	/**
	 * Index into styleablePopupAttrs, which has two values. Using styleablePopupAttrs_1 with the
	 * one-value styleableSingleAttrs throws ArrayIndexOutOfBoundsException, because that array has
	 * no index 1.
	 */
	public static final int styleablePopupAttrs_0 = 0;
	public static final int styleablePopupAttrs_1 = 1;
	/**
	 * Index into styleableButtonAttrs; styleableButtonAttrs_3 selects 2130969054, and
	 * styleableButtonAttrs_4 selects the last value, 2130969072.
	 */
	public static final int styleableButtonAttrs_0 = 0;
	public static final int styleableButtonAttrs_1 = 1;
	public static final int styleableButtonAttrs_2 = 2;
	public static final int styleableButtonAttrs_3 = 3;
	public static final int styleableButtonAttrs_4 = 4;
	/**
	 * Index into styleableTextAttrs, which has twelve values. The value 2130968832 sits at index 1
	 * here but at index 3 in styleableMainAttrs, so an index from one group cannot be reused to
	 * find the same value in another group.
	 */
	public static final int styleableTextAttrs_0 = 0;
	public static final int styleableTextAttrs_1 = 1;
	public static final int styleableTextAttrs_2 = 2;
	public static final int styleableTextAttrs_3 = 3;
	public static final int styleableTextAttrs_4 = 4;
	public static final int styleableTextAttrs_5 = 5;
	public static final int styleableTextAttrs_6 = 6;
	public static final int styleableTextAttrs_7 = 7;
	public static final int styleableTextAttrs_8 = 8;
	public static final int styleableTextAttrs_9 = 9;
	public static final int styleableTextAttrs_10 = 10;
	public static final int styleableTextAttrs_11 = 11;
	/**
	 * Index into styleableFrameAttrs; styleableFrameAttrs_9 selects 2130969114, which sits at
	 * index 12 in styleableImageAttrs and at index 0 in styleableGroupAttrs.
	 */
	public static final int styleableFrameAttrs_0 = 0;
	public static final int styleableFrameAttrs_1 = 1;
	public static final int styleableFrameAttrs_2 = 2;
	public static final int styleableFrameAttrs_3 = 3;
	public static final int styleableFrameAttrs_4 = 4;
	public static final int styleableFrameAttrs_5 = 5;
	public static final int styleableFrameAttrs_6 = 6;
	public static final int styleableFrameAttrs_7 = 7;
	public static final int styleableFrameAttrs_8 = 8;
	public static final int styleableFrameAttrs_9 = 9;
	/**
	 * Index into styleableListAttrs, which holds forty values. The first six are the smaller
	 * numbers starting at 16842804, so styleableListAttrs_6 is the first position holding a value
	 * from 2130968699 upward.
	 */
	public static final int styleableListAttrs_0 = 0;
	public static final int styleableListAttrs_1 = 1;
	public static final int styleableListAttrs_2 = 2;
	public static final int styleableListAttrs_3 = 3;
	public static final int styleableListAttrs_4 = 4;
	public static final int styleableListAttrs_5 = 5;
	public static final int styleableListAttrs_6 = 6;
	public static final int styleableListAttrs_7 = 7;
	public static final int styleableListAttrs_8 = 8;
	public static final int styleableListAttrs_9 = 9;
	public static final int styleableListAttrs_10 = 10;
	public static final int styleableListAttrs_11 = 11;
	public static final int styleableListAttrs_12 = 12;
	public static final int styleableListAttrs_13 = 13;
	public static final int styleableListAttrs_14 = 14;
	public static final int styleableListAttrs_15 = 15;
	public static final int styleableListAttrs_16 = 16;
	public static final int styleableListAttrs_17 = 17;
	public static final int styleableListAttrs_18 = 18;
	public static final int styleableListAttrs_19 = 19;
	public static final int styleableListAttrs_20 = 20;
	public static final int styleableListAttrs_21 = 21;
	public static final int styleableListAttrs_22 = 22;
	public static final int styleableListAttrs_23 = 23;
	public static final int styleableListAttrs_24 = 24;
	public static final int styleableListAttrs_25 = 25;
	public static final int styleableListAttrs_26 = 26;
	public static final int styleableListAttrs_27 = 27;
	public static final int styleableListAttrs_28 = 28;
	public static final int styleableListAttrs_29 = 29;
	public static final int styleableListAttrs_30 = 30;
	public static final int styleableListAttrs_31 = 31;
	public static final int styleableListAttrs_32 = 32;
	public static final int styleableListAttrs_33 = 33;
	public static final int styleableListAttrs_34 = 34;
	public static final int styleableListAttrs_35 = 35;
	/**
	 * styleableListAttrs_37 selects 2130969121, and styleableListAttrs_39 selects the last value,
	 * 2130969218. Of the arrays here, an index this high fits only this array and
	 * styleableThemeAttrs.
	 */
	public static final int styleableListAttrs_37 = 37;
	public static final int styleableListAttrs_38 = 38;
	public static final int styleableListAttrs_39 = 39;
	/**
	 * Index into styleableSpinnerAttrs; styleableSpinnerAttrs_4 selects 2130969126, and
	 * styleableSpinnerAttrs_5 selects 2130969127.
	 */
	public static final int styleableSpinnerAttrs_0 = 0;
	public static final int styleableSpinnerAttrs_1 = 1;
	public static final int styleableSpinnerAttrs_2 = 2;
	public static final int styleableSpinnerAttrs_3 = 3;
	public static final int styleableSpinnerAttrs_4 = 4;
	public static final int styleableSpinnerAttrs_5 = 5;
	/**
	 * Index into styleableCheckAttrs; position 0 holds 2130968648, the same value that
	 * styleableSingleAttrs holds at its only position.
	 */
	public static final int styleableCheckAttrs_0 = 0;
	public static final int styleableCheckAttrs_1 = 1;
	/**
	 * Index into styleableImageAttrs, which has sixteen values; styleableImageAttrs_3 selects
	 * 2130968832 and styleableImageAttrs_11 selects 2130969104.
	 */
	public static final int styleableImageAttrs_0 = 0;
	public static final int styleableImageAttrs_1 = 1;
	public static final int styleableImageAttrs_2 = 2;
	public static final int styleableImageAttrs_3 = 3;
	public static final int styleableImageAttrs_4 = 4;
	public static final int styleableImageAttrs_5 = 5;
	public static final int styleableImageAttrs_6 = 6;
	public static final int styleableImageAttrs_7 = 7;
	public static final int styleableImageAttrs_8 = 8;
	public static final int styleableImageAttrs_9 = 9;
	public static final int styleableImageAttrs_10 = 10;
	public static final int styleableImageAttrs_11 = 11;
	/**
	 * styleableImageAttrs_14 selects 2130969121, and styleableImageAttrs_15 selects the last
	 * value, 2130969251.
	 */
	public static final int styleableImageAttrs_14 = 14;
	public static final int styleableImageAttrs_15 = 15;
	/**
	 * Index into styleableSingleAttrs, a one-value array, so 0 is its only valid position.
	 */
	public static final int styleableSingleAttrs_0 = 0;
	/**
	 * Index into styleableSwitchAttrs; styleableSwitchAttrs_1 selects 2130969014.
	 */
	public static final int styleableSwitchAttrs_0 = 0;
	public static final int styleableSwitchAttrs_1 = 1;
	/**
	 * Index into styleableProgressAttrs. Positions 0 and 1 hold the two smaller values, 16843017
	 * and 16843264, and position 2 holds 2130968888.
	 */
	public static final int styleableProgressAttrs_0 = 0;
	public static final int styleableProgressAttrs_1 = 1;
	public static final int styleableProgressAttrs_2 = 2;
	/**
	 * Index into styleableSeekAttrs, whose four values from 2130968633 to 2130968636 are
	 * consecutive, so styleableSeekAttrs_n selects 2130968633 plus n.
	 */
	public static final int styleableSeekAttrs_0 = 0;
	public static final int styleableSeekAttrs_1 = 1;
	public static final int styleableSeekAttrs_2 = 2;
	public static final int styleableSeekAttrs_3 = 3;
	/**
	 * Index into styleableDialogAttrs, which has twenty values. Its first four values equal the
	 * first four of styleableDrawerAttrs, so styleableDialogAttrs_0 to _3 and
	 * styleableDrawerAttrs_0 to _3 select equal values.
	 */
	public static final int styleableDialogAttrs_0 = 0;
	public static final int styleableDialogAttrs_1 = 1;
	public static final int styleableDialogAttrs_2 = 2;
	public static final int styleableDialogAttrs_3 = 3;
	public static final int styleableDialogAttrs_4 = 4;
	public static final int styleableDialogAttrs_5 = 5;
	public static final int styleableDialogAttrs_6 = 6;
	public static final int styleableDialogAttrs_7 = 7;
	public static final int styleableDialogAttrs_8 = 8;
	public static final int styleableDialogAttrs_9 = 9;
	public static final int styleableDialogAttrs_10 = 10;
	public static final int styleableDialogAttrs_11 = 11;
	public static final int styleableDialogAttrs_12 = 12;
	public static final int styleableDialogAttrs_13 = 13;
	public static final int styleableDialogAttrs_14 = 14;
	public static final int styleableDialogAttrs_15 = 15;
	/**
	 * styleableDialogAttrs_18 selects 2130969151, and styleableDialogAttrs_19 selects the last
	 * value, 2130969152.
	 */
	public static final int styleableDialogAttrs_18 = 18;
	public static final int styleableDialogAttrs_19 = 19;
	/**
	 * Index into styleableToolbarAttrs; styleableToolbarAttrs_1 selects 2130968804 and
	 * styleableToolbarAttrs_5 selects 2130969098.
	 */
	public static final int styleableToolbarAttrs_1 = 1;
	public static final int styleableToolbarAttrs_2 = 2;
	public static final int styleableToolbarAttrs_3 = 3;
	public static final int styleableToolbarAttrs_4 = 4;
	public static final int styleableToolbarAttrs_5 = 5;
	public static final int styleableToolbarAttrs_6 = 6;
	public static final int styleableToolbarAttrs_7 = 7;
	public static final int styleableToolbarAttrs_8 = 8;
	/**
	 * Index into styleableDrawerAttrs, which has ten values; styleableDrawerAttrs_9 selects
	 * 2130968945, which also sits at index 9 of styleableTextAttrs.
	 */
	public static final int styleableDrawerAttrs_0 = 0;
	public static final int styleableDrawerAttrs_1 = 1;
	public static final int styleableDrawerAttrs_2 = 2;
	public static final int styleableDrawerAttrs_3 = 3;
	public static final int styleableDrawerAttrs_4 = 4;
	public static final int styleableDrawerAttrs_5 = 5;
	public static final int styleableDrawerAttrs_6 = 6;
	public static final int styleableDrawerAttrs_7 = 7;
	public static final int styleableDrawerAttrs_8 = 8;
	public static final int styleableDrawerAttrs_9 = 9;
	/**
	 * Index into styleableTabAttrs; styleableTabAttrs_1 selects 2130969252, the single value of
	 * styleableHintAttrs.
	 */
	public static final int styleableTabAttrs_0 = 0;
	public static final int styleableTabAttrs_1 = 1;
	/**
	 * Index into styleableHintAttrs, a one-value array, so 0 is its only valid position.
	 */
	public static final int styleableHintAttrs_0 = 0;
	/**
	 * Index into styleableGroupAttrs. Its two values, 2130969114 and 2130969117, also appear side
	 * by side and in this order in styleableFrameAttrs, styleableListAttrs, styleableImageAttrs,
	 * styleableDialogAttrs and styleableThemeAttrs.
	 */
	public static final int styleableGroupAttrs_0 = 0;
	public static final int styleableGroupAttrs_1 = 1;
	/**
	 * Index into styleableCardAttrs; styleableCardAttrs_0 selects 16844159, which
	 * styleableChipAttrs holds at index 1 because that array begins with one extra, smaller value.
	 */
	public static final int styleableCardAttrs_0 = 0;
	public static final int styleableCardAttrs_1 = 1;
	/**
	 * Index into styleableChipAttrs; styleableChipAttrs_2 and styleableCardAttrs_1 both select
	 * 2130969013.
	 */
	public static final int styleableChipAttrs_0 = 0;
	public static final int styleableChipAttrs_1 = 1;
	public static final int styleableChipAttrs_2 = 2;
	/**
	 * Index into styleableBadgeAttrs, a one-value array, so 0 is its only valid position.
	 */
	public static final int styleableBadgeAttrs_0 = 0;
	/**
	 * Index into styleableRippleAttrs. The values run from 2130968786 to 2130968790 and then
	 * resume at 2130968792, so styleableRippleAttrs_5 selects 2130968792, not 2130968791.
	 */
	public static final int styleableRippleAttrs_0 = 0;
	public static final int styleableRippleAttrs_1 = 1;
	public static final int styleableRippleAttrs_2 = 2;
	public static final int styleableRippleAttrs_3 = 3;
	public static final int styleableRippleAttrs_4 = 4;
	public static final int styleableRippleAttrs_5 = 5;
	public static final int styleableRippleAttrs_6 = 6;
	public static final int styleableRippleAttrs_7 = 7;
	public static final int styleableRippleAttrs_8 = 8;
	public static final int styleableRippleAttrs_9 = 9;
	/**
	 * Index into styleableDividerAttrs; styleableDividerAttrs_4 selects 2130968832 and
	 * styleableDividerAttrs_5 selects 2130969052.
	 */
	public static final int styleableDividerAttrs_0 = 0;
	public static final int styleableDividerAttrs_1 = 1;
	public static final int styleableDividerAttrs_2 = 2;
	public static final int styleableDividerAttrs_3 = 3;
	public static final int styleableDividerAttrs_4 = 4;
	public static final int styleableDividerAttrs_5 = 5;
	/**
	 * Index into styleableColorAttrs, which has twenty-five values; up to position 21,
	 * styleableColorAttrs_n selects 2130969164 plus n.
	 */
	public static final int styleableColorAttrs_0 = 0;
	public static final int styleableColorAttrs_1 = 1;
	public static final int styleableColorAttrs_2 = 2;
	public static final int styleableColorAttrs_3 = 3;
	public static final int styleableColorAttrs_4 = 4;
	public static final int styleableColorAttrs_5 = 5;
	public static final int styleableColorAttrs_6 = 6;
	public static final int styleableColorAttrs_7 = 7;
	public static final int styleableColorAttrs_8 = 8;
	public static final int styleableColorAttrs_9 = 9;
	public static final int styleableColorAttrs_10 = 10;
	public static final int styleableColorAttrs_11 = 11;
	public static final int styleableColorAttrs_12 = 12;
	public static final int styleableColorAttrs_13 = 13;
	public static final int styleableColorAttrs_14 = 14;
	public static final int styleableColorAttrs_15 = 15;
	public static final int styleableColorAttrs_16 = 16;
	public static final int styleableColorAttrs_17 = 17;
	public static final int styleableColorAttrs_18 = 18;
	public static final int styleableColorAttrs_19 = 19;
	public static final int styleableColorAttrs_20 = 20;
	public static final int styleableColorAttrs_21 = 21;
	/**
	 * Past this point the values skip one: styleableColorAttrs_21 selects 2130969185 but
	 * styleableColorAttrs_22 selects 2130969187, so from here the value is 2130969165 plus the
	 * index.
	 */
	public static final int styleableColorAttrs_22 = 22;
	public static final int styleableColorAttrs_23 = 23;
	public static final int styleableColorAttrs_24 = 24;
	/**
	 * Index into styleableShapeAttrs. Positions 0 to 11 hold the smaller values starting at
	 * 16842901 and positions 12 upward hold the larger ones, so styleableShapeAttrs_12 selects
	 * 2130968878.
	 */
	public static final int styleableShapeAttrs_0 = 0;
	public static final int styleableShapeAttrs_1 = 1;
	public static final int styleableShapeAttrs_2 = 2;
	public static final int styleableShapeAttrs_3 = 3;
	public static final int styleableShapeAttrs_4 = 4;
	public static final int styleableShapeAttrs_5 = 5;
	public static final int styleableShapeAttrs_6 = 6;
	public static final int styleableShapeAttrs_7 = 7;
	public static final int styleableShapeAttrs_8 = 8;
	public static final int styleableShapeAttrs_9 = 9;
	public static final int styleableShapeAttrs_10 = 10;
	/**
	 * styleableShapeAttrs_14 selects 2130969190.
	 */
	public static final int styleableShapeAttrs_12 = 12;
	public static final int styleableShapeAttrs_14 = 14;
	/**
	 * Index into styleableThemeAttrs, the longest array at fifty values; styleableThemeAttrs_2 to
	 * _11 select the consecutive run 2130968664 to 2130968673.
	 */
	public static final int styleableThemeAttrs_0 = 0;
	public static final int styleableThemeAttrs_1 = 1;
	public static final int styleableThemeAttrs_2 = 2;
	public static final int styleableThemeAttrs_3 = 3;
	public static final int styleableThemeAttrs_4 = 4;
	public static final int styleableThemeAttrs_5 = 5;
	public static final int styleableThemeAttrs_6 = 6;
	public static final int styleableThemeAttrs_7 = 7;
	public static final int styleableThemeAttrs_8 = 8;
	public static final int styleableThemeAttrs_9 = 9;
	public static final int styleableThemeAttrs_10 = 10;
	public static final int styleableThemeAttrs_11 = 11;
	public static final int styleableThemeAttrs_12 = 12;
	public static final int styleableThemeAttrs_13 = 13;
	public static final int styleableThemeAttrs_14 = 14;
	public static final int styleableThemeAttrs_15 = 15;
	public static final int styleableThemeAttrs_16 = 16;
	public static final int styleableThemeAttrs_17 = 17;
	public static final int styleableThemeAttrs_18 = 18;
	public static final int styleableThemeAttrs_19 = 19;
	public static final int styleableThemeAttrs_20 = 20;
	public static final int styleableThemeAttrs_21 = 21;
	public static final int styleableThemeAttrs_22 = 22;
	public static final int styleableThemeAttrs_23 = 23;
	public static final int styleableThemeAttrs_24 = 24;
	public static final int styleableThemeAttrs_25 = 25;
	public static final int styleableThemeAttrs_26 = 26;
	public static final int styleableThemeAttrs_27 = 27;
	public static final int styleableThemeAttrs_28 = 28;
	public static final int styleableThemeAttrs_29 = 29;
	public static final int styleableThemeAttrs_30 = 30;
	public static final int styleableThemeAttrs_31 = 31;
	public static final int styleableThemeAttrs_32 = 32;
	public static final int styleableThemeAttrs_33 = 33;
	public static final int styleableThemeAttrs_34 = 34;
	public static final int styleableThemeAttrs_35 = 35;
	public static final int styleableThemeAttrs_36 = 36;
	public static final int styleableThemeAttrs_37 = 37;
	public static final int styleableThemeAttrs_38 = 38;
	public static final int styleableThemeAttrs_39 = 39;
	public static final int styleableThemeAttrs_40 = 40;
	public static final int styleableThemeAttrs_41 = 41;
	public static final int styleableThemeAttrs_42 = 42;
	/**
	 * styleableThemeAttrs_45 selects 2130969137, the first of five consecutive values that end the
	 * array, so styleableThemeAttrs_49 selects 2130969141.
	 */
	public static final int styleableThemeAttrs_45 = 45;
	public static final int styleableThemeAttrs_46 = 46;
	public static final int styleableThemeAttrs_47 = 47;
	public static final int styleableThemeAttrs_48 = 48;
	public static final int styleableThemeAttrs_49 = 49;
	/**
	 * Index into styleableFontAttrs; styleableFontAttrs_0 selects 16842804, which is also the
	 * first value of styleableListAttrs and of styleableChipAttrs.
	 */
	public static final int styleableFontAttrs_0 = 0;
	public static final int styleableFontAttrs_1 = 1;
	public static final int styleableFontAttrs_2 = 2;
	// 样式属性
	public static final int[] styleableMainAttrs = {16842964, 16843919, 16844096, 2130968832, 2130968852, 2130969011, 2130969012, 2130969149};
	/**
	 * Like every array here, its values are in ascending order. Inserting a value in its sorted
	 * place moves each later value up one position, so each index constant at or after that
	 * position must grow by one to keep selecting the same value.
	 */
	public static final int[] styleablePopupAttrs = {2130969009, 2130969010};
	public static final int[] styleableButtonAttrs = {2130968632, 2130968642, 2130968644, 2130969054, 2130969072};
	/**
	 * 2130968832 appears here and in styleableMainAttrs, styleableImageAttrs, styleableDialogAttrs
	 * and styleableDividerAttrs, each time at a different index.
	 */
	public static final int[] styleableTextAttrs = {2130968640, 2130968832, 2130968922, 2130968925, 2130968927, 2130968928, 2130968931, 2130968943, 2130968944, 2130968945, 2130968947, 2130969057};
	public static final int[] styleableFrameAttrs = {16843840, 2130968640, 2130968650, 2130968651, 2130968652, 2130968653, 2130968655, 2130968656, 2130968657, 2130969114, 2130969117};
	/**
	 * Forty values, so valid indices run from 0 to 39; 2130969114 sits at index 35 here.
	 */
	public static final int[] styleableListAttrs = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968699, 2130968700, 2130968702, 2130968704, 2130968705, 2130968706, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968719, 2130968720, 2130968721, 2130968723, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968844, 2130968897, 2130968908, 2130968912, 2130969104, 2130969114, 2130969117, 2130969121, 2130969215, 2130969218};
	public static final int[] styleableSpinnerAttrs = {2130968698, 2130968715, 2130968716, 2130968717, 2130969126, 2130969127};
	public static final int[] styleableCheckAttrs = {2130968648, 2130968649};
	public static final int[] styleableImageAttrs = {2130968640, 2130968641, 2130968658, 2130968832, 2130968844, 2130968868, 2130968869, 2130968897, 2130968906, 2130969055, 2130969092, 2130969104, 2130969114, 2130969117, 2130969121, 2130969251};
	/**
	 * Its single value is also index 0 of styleableCheckAttrs, so either array yields 2130968648
	 * at index 0.
	 */
	public static final int[] styleableSingleAttrs = {2130968648};
	public static final int[] styleableSwitchAttrs = {2130968939, 2130969014};
	public static final int[] styleableProgressAttrs = {16843017, 16843264, 2130968888};
	public static final int[] styleableSeekAttrs = {2130968633, 2130968634, 2130968635, 2130968636};
	/**
	 * Twenty values, so valid indices run from 0 to 19. The first four values, 16843191 to
	 * 16843194, also open styleableDrawerAttrs.
	 */
	public static final int[] styleableDialogAttrs = {16843191, 16843192, 16843193, 16843194, 16843237, 2130968640, 2130968641, 2130968791, 2130968832, 2130968907, 2130968909, 2130968910, 2130968911, 2130968913, 2130968914, 2130969104, 2130969114, 2130969117, 2130969151, 2130969152};
	public static final int[] styleableToolbarAttrs = {16843277, 2130968804, 2130968805, 2130968806, 2130968807, 2130969098, 2130969265, 2130969266, 2130969267};
	public static final int[] styleableDrawerAttrs = {16843191, 16843192, 16843193, 16843194, 2130968923, 2130968932, 2130968933, 2130968940, 2130968941, 2130968945};
	public static final int[] styleableTabAttrs = {2130968685, 2130969252};
	public static final int[] styleableHintAttrs = {2130969252};
	public static final int[] styleableGroupAttrs = {2130969114, 2130969117};
	public static final int[] styleableCardAttrs = {16844159, 2130969013};
	/**
	 * The same as styleableCardAttrs with 16842804 placed first, which shifts each shared value up
	 * one index.
	 */
	public static final int[] styleableChipAttrs = {16842804, 16844159, 2130969013};
	public static final int[] styleableBadgeAttrs = {2130968654};
	public static final int[] styleableRippleAttrs = {2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796};
	public static final int[] styleableDividerAttrs = {16843039, 2130968608, 2130968621, 2130968637, 2130968832, 2130969052};
	/**
	 * Twenty-five values from 2130969164 to 2130969189, with only 2130969186 absent from the run.
	 */
	public static final int[] styleableColorAttrs = {2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969187, 2130969188, 2130969189};
	public static final int[] styleableShapeAttrs = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968878, 2130968886, 2130969190, 2130969217};
	/**
	 * Fifty values, so valid indices run from 0 to 49; 2130969114 and 2130969117 sit at indices 43
	 * and 44.
	 */
	public static final int[] styleableThemeAttrs = {16842906, 16843088, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968893, 2130968894, 2130968895, 2130968896, 2130968900, 2130968901, 2130968902, 2130968903, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969114, 2130969117, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141};
	/**
	 * Three values; 16842804 comes first and the two consecutive values 2130968842 and 2130968843
	 * follow.
	 */
	public static final int[] styleableFontAttrs = {16842804, 2130968842, 2130968843};
}

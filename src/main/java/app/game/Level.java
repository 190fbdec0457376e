/*
 * Lists the game's 80 levels, each pairing a grid size with the LevelGrid constant of the same
 * number. LEVEL_n always refers to GRIDn, and the sizes used are only 4, 5 or 6. Because enum
 * constants are created once in declaration order, LEVEL_n has ordinal n - 1, so reordering or
 * inserting constants shifts every ordinal after that point.
 */
package app.game;

public enum Level {


    /**
     * Grid sizes vary without a steady pattern, for example 4 here, 5 for LEVEL_11 and 6 for
     * LEVEL_27, so each row's number has to be read on its own.
     */
    LEVEL_1(4, LevelGrid.GRID1),
    LEVEL_2(4, LevelGrid.GRID2),
    LEVEL_3(4, LevelGrid.GRID3),
    LEVEL_4(4, LevelGrid.GRID4),
    LEVEL_5(4, LevelGrid.GRID5),
    LEVEL_6(4, LevelGrid.GRID6),
    LEVEL_7(4, LevelGrid.GRID7),
    LEVEL_8(4, LevelGrid.GRID8),
    LEVEL_9(4, LevelGrid.GRID9),
    LEVEL_10(4, LevelGrid.GRID10),
    LEVEL_11(5, LevelGrid.GRID11),
    LEVEL_12(4, LevelGrid.GRID12),
    LEVEL_13(4, LevelGrid.GRID13),
    LEVEL_14(5, LevelGrid.GRID14),
    LEVEL_15(4, LevelGrid.GRID15),
    LEVEL_16(5, LevelGrid.GRID16),
    LEVEL_17(5, LevelGrid.GRID17),
    LEVEL_18(4, LevelGrid.GRID18),
    LEVEL_19(4, LevelGrid.GRID19),
    LEVEL_20(4, LevelGrid.GRID20),
    LEVEL_21(4, LevelGrid.GRID21),
    LEVEL_22(4, LevelGrid.GRID22),
    LEVEL_23(5, LevelGrid.GRID23),
    LEVEL_24(4, LevelGrid.GRID24),
    LEVEL_25(4, LevelGrid.GRID25),
    LEVEL_26(4, LevelGrid.GRID26),
    LEVEL_27(6, LevelGrid.GRID27),
    LEVEL_28(4, LevelGrid.GRID28),
    LEVEL_29(5, LevelGrid.GRID29),
    LEVEL_30(5, LevelGrid.GRID30),
    LEVEL_31(5, LevelGrid.GRID31),
    LEVEL_32(6, LevelGrid.GRID32),
    LEVEL_33(6, LevelGrid.GRID33),
    LEVEL_34(6, LevelGrid.GRID34),
    LEVEL_35(6, LevelGrid.GRID35),
    LEVEL_36(5, LevelGrid.GRID36),
    LEVEL_37(4, LevelGrid.GRID37),
    LEVEL_38(4, LevelGrid.GRID38),
    LEVEL_39(5, LevelGrid.GRID39),
    LEVEL_40(5, LevelGrid.GRID40),
    LEVEL_41(4, LevelGrid.GRID41),
    LEVEL_42(5, LevelGrid.GRID42),
    LEVEL_43(4, LevelGrid.GRID43),
    LEVEL_44(4, LevelGrid.GRID44),
    LEVEL_45(5, LevelGrid.GRID45),
    LEVEL_46(4, LevelGrid.GRID46),
    LEVEL_47(5, LevelGrid.GRID47),
    LEVEL_48(4, LevelGrid.GRID48),
    LEVEL_49(5, LevelGrid.GRID49),
    LEVEL_50(4, LevelGrid.GRID50),
    LEVEL_51(5, LevelGrid.GRID51),
    LEVEL_52(4, LevelGrid.GRID52),
    LEVEL_53(4, LevelGrid.GRID53),
    LEVEL_54(5, LevelGrid.GRID54),
    LEVEL_55(4, LevelGrid.GRID55),
    LEVEL_56(5, LevelGrid.GRID56),
    LEVEL_57(6, LevelGrid.GRID57),
    LEVEL_58(5, LevelGrid.GRID58),
    LEVEL_59(4, LevelGrid.GRID59),
    LEVEL_60(6, LevelGrid.GRID60),
    LEVEL_61(5, LevelGrid.GRID61),
    LEVEL_62(5, LevelGrid.GRID62),
    LEVEL_63(4, LevelGrid.GRID63),
    LEVEL_64(4, LevelGrid.GRID64),
    LEVEL_65(5, LevelGrid.GRID65),
    LEVEL_66(5, LevelGrid.GRID66),
    LEVEL_67(6, LevelGrid.GRID67),
    LEVEL_68(6, LevelGrid.GRID68),
    LEVEL_69(5, LevelGrid.GRID69),
    LEVEL_70(5, LevelGrid.GRID70),
    LEVEL_71(4, LevelGrid.GRID71),
    LEVEL_72(4, LevelGrid.GRID72),
    LEVEL_73(6, LevelGrid.GRID73),
    LEVEL_74(6, LevelGrid.GRID74),
    LEVEL_75(4, LevelGrid.GRID75),
    LEVEL_76(4, LevelGrid.GRID76),
    LEVEL_77(4, LevelGrid.GRID77),
    LEVEL_78(6, LevelGrid.GRID78),
    LEVEL_79(5, LevelGrid.GRID79),
    LEVEL_80(5, LevelGrid.GRID80);

    /**
     * Nothing here checks this size against the paired grid, so the two values must be kept in
     * step by hand when a level is edited.
     */
    public int gridSize;
    /**
     * Each Level is a single shared instance, so assigning to these public fields changes them for
     * every piece of code that reads this level.
     */
    public LevelGrid grid;

    /**
     * Runs once per constant when the enum class is initialised.
     */
    Level(int gridSize, LevelGrid grid) {
        this.gridSize = gridSize;
        this.grid = grid;
    }
}

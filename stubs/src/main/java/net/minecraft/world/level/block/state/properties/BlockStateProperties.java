// Stand-in for Minecraft 1.20.1's BlockStateProperties: the shared vanilla block-state properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Holds only a handful of Minecraft's shared properties, each built with the same name and value
 * range as the real one.
 */
public class BlockStateProperties {
    /** AXIS */
    public static final EnumProperty<Direction.Axis> f_61365_ = EnumProperty.m_61587_("axis", Direction.Axis.class);
    /** HORIZONTAL_FACING */
    public static final DirectionProperty f_61374_ = DirectionProperty.m_61549_("facing",
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    /** LIT */
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    /** OPEN */
    public static final BooleanProperty f_61446_ = BooleanProperty.m_61465_("open");
    /** PERSISTENT */
    public static final BooleanProperty f_61447_ = BooleanProperty.m_61465_("persistent");
    /** POWERED */
    public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered");
    /** DOUBLE_BLOCK_HALF */
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.m_61587_("half", DoubleBlockHalf.class);
    /** DOOR_HINGE */
    public static final EnumProperty<DoorHingeSide> f_61394_ = EnumProperty.m_61587_("hinge", DoorHingeSide.class);
    /** AGE_2 */
    public static final IntegerProperty f_61406_ = IntegerProperty.m_61631_("age", 0, 2);
    /** AGE_3 */
    public static final IntegerProperty f_61407_ = IntegerProperty.m_61631_("age", 0, 3);
    /** AGE_7 */
    public static final IntegerProperty f_61409_ = IntegerProperty.m_61631_("age", 0, 7);
    /** DISTANCE (leaves) */
    public static final IntegerProperty f_61414_ = IntegerProperty.m_61631_("distance", 1, 7);
    /** LEVEL_HONEY */
    public static final IntegerProperty f_61421_ = IntegerProperty.m_61631_("honey_level", 0, 5);
    /** STAGE */
    public static final IntegerProperty f_61387_ = IntegerProperty.m_61631_("stage", 0, 1);
}

package com.lanbera.neuro.data.operate;

/**
 * One result of matching a saved structure against the brain's: the saved module oldIndex and the
 * brain's module currentIndex (-1 where one side has none), the degrees to add to a saved servo
 * angle to get the brain's servo to the same pose, and whether the two count as the same module.
 */
public class ModelMatchBean {
    /** Same type on the same interface of the matched parent. */
    static final int MATCH = 1;
    /** Another module type where the saved one sits. */
    static final int TYPE = 2;
    /** A brain module that the saved structure has not. */
    static final int UNNECESSARY = 3;
    /** Same type on the matched parent, joined through another interface of it or of itself. */
    static final int PARALLEL = 4;
    /** A saved module that the brain has not; the issue is marked on the brain's parent module. */
    static final int MISSING = 5;

    public int oldIndex;
    public int currentIndex;
    public float angleOffset;
    public boolean isMatch;
    /** One of the codes above; also the matchType an issue module gets. */
    public int matchType;

    public ModelMatchBean(int oldIndex, int currentIndex, float angleOffset, int matchType) {
        this.oldIndex = oldIndex;
        this.currentIndex = currentIndex;
        this.angleOffset = angleOffset;
        this.matchType = matchType;
        this.isMatch = matchType == MATCH;
    }
}

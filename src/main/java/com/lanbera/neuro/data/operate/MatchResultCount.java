package com.lanbera.neuro.data.operate;

/**
 * Counts of one match attempt, to rank attempts (see calculateMatchCount): matched modules, issues,
 * how many kinds of issue, extra brain modules and modules joined on another interface.
 */
public class MatchResultCount {
    public int matchCount;
    public int errorCount;
    public int typeCount;
    public int unnecessaryCount;
    public int parallelCount;

    public int getErrorCount() {
        return errorCount;
    }
}

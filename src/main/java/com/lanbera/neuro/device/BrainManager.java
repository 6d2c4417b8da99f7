package com.lanbera.neuro.device;

/**
 * Holds the brain's operating state as last reported by command 104.
 */
public class BrainManager {
    private static final BrainManager INSTANCE = new BrainManager();
    private short brainOperateState;

    public static BrainManager getInstance() {
        return INSTANCE;
    }

    public void setBrainOperateState(short brainOperateState) {
        this.brainOperateState = brainOperateState;
    }
}

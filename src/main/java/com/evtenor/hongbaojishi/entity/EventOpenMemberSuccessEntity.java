package com.evtenor.hongbaojishi.entity;

/**
 * Posted on EventBus when opening a membership ends; isOk tells whether it succeeded.
 */
public class EventOpenMemberSuccessEntity {
    public boolean isOk;

    public EventOpenMemberSuccessEntity(boolean isOk) {
        this.isOk = isOk;
    }
}

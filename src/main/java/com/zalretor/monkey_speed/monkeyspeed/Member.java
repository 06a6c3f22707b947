/*
 * Immutable record of one list entry: a name, a memo that MemberViewHolder parses as milliseconds,
 * an image name and a line id.
 */
package com.zalretor.monkey_speed.monkeyspeed;

class Member {
    public final String name;
    public final String memo;
    public final String imgName;
    public final String lineId;

    public Member(String name, String memo, String imgName,String lineId) {
        this.name = name;
        this.memo = memo;
        this.imgName =imgName;
        this.lineId = lineId;
    }
}

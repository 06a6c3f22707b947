package com.zalretor.monkey_speed.monkeyspeed;

import java.util.List;

/**
 * One group of SelectLine's list: its title row and its member rows.
 */
class Team {
    public final String title;
    public final List<Member> members;

    public Team(String title, List<Member> members) {
        this.title = title;
        this.members = members;
    }
}

package com.norrerio.beconnect;

/**
 * One value of the chosen column and how many members have it. Sorts by value, ignoring case.
 */
public class GroupBy_Bean implements Comparable<GroupBy_Bean> {
    private String name;
    private String count;

    public GroupBy_Bean(String name, String count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    @Override
    public int compareTo(GroupBy_Bean other) {
        return name.compareToIgnoreCase(other.name);
    }
}

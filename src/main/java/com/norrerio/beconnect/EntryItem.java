package com.norrerio.beconnect;

import java.io.Serializable;

/**
 * Serializable so lists of entries can travel in Intent bundles; EventAttenting_Info reads one
 * with getSerializable.
 */
public class EntryItem implements Serializable
{
    public String name;
    public String mobile;
    public String img;
    public String id;
    public String company;
    public String batch;
    public String branch;



    public EntryItem(String name, String mobile,String img,String id,String batch,String branch,String company)
    {
        this.name = name;
        this.mobile = mobile;
        this.img = img;
        this.id = id;
        this.batch = batch;
        this.branch = branch;
        this.company = company;

    }

    /**
     * Without a company argument, company stays null and getCompany() returns null.
     */
    public EntryItem(String name, String mobile,String img,String id,String batch,String branch)
    {
        this.name = name;
        this.mobile = mobile;
        this.img = img;
        this.id = id;
        this.batch = batch;
        this.branch = branch;

    }
    public String getCompany()
    {
        return company;
    }

    public String getId()
    {
        return id;
    }

    public String getBatch()
    {
        return batch;
    }

    public String getBranch()
    {
        return branch;
    }

    public String getName()
    {
        return name;
    }

    public String getImg()
    {
        return img;
    }

    public String getMobile()
    {
        return mobile;
    }

}

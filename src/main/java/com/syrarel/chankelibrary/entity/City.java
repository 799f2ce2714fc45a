package com.syrarel.chankelibrary.entity;

/** A node of the address tree: province (p_id "1"), city or region. */
public class City {
    private String id;
    private String p_id;
    private String cityname;
    private String level;

    public String getId() { return id; }
    public String getPId() { return p_id; }
    public String getCityname() { return cityname; }
    public String getLevel() { return level; }
}

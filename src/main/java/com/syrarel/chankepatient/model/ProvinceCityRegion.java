/*
 * Stores provinces, cities and districts as rows of the ActiveAndroid table city, each with its
 * own id, a parent id, a name and a level, so the regions form a tree linked through p_id. The
 * static helpers build Select queries over that table: update writes one row keyed by city_id,
 * getByPid lists the children of one parent, getAllProvinces lists the rows under parent "1", and
 * getCityNameById maps an id to its name.
 */
package com.syrarel.chankepatient.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.syrarel.chankelibrary.utils.StringUtils;

import java.util.List;

/**
 * 省市区
 */
@Table(name = "city")
public class ProvinceCityRegion extends Model {

    /**
     * Indexed because update and getCityNameById both look rows up by this column.
     */
    @Column(name = "city_id", index = true)
    public String cityId;

    @Column(name = "p_id")
    public String p_id;

    @Column(name = "cityname")
    public String cityname;

    @Column(name = "level")
    public String level;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getPid() {
        return p_id;
    }

    public void setPid(String pid) {
        this.p_id = pid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Upserts by city_id: the row is looked up first and a new model is made only when none
     * exists. In both cases p_id, cityname and level take the given values before save inserts or
     * updates it. executeSingle returns a single row, so if several rows share the id only that
     * one changes.
     */
    public static void update(String cityId, String pid, String cityname, String level) {
        ProvinceCityRegion model = new Select().from(ProvinceCityRegion.class).where(" city_id = ? ", cityId).executeSingle();
        if (model == null) {
            model = new ProvinceCityRegion();
            model.cityId = cityId;
            model.p_id = pid;
            model.cityname = cityname;
            model.level = level;
        } else {
            model.p_id = pid;
            model.cityname = cityname;
            model.level = level;
        }
        model.save();
    }

    public static List<ProvinceCityRegion> getAllProvinces(){

        return getByPid("1");
    }

    public static List<ProvinceCityRegion> getByPid(String pid) {
        return new Select().from(ProvinceCityRegion.class)
                .where("p_id = ?", pid)
                .orderBy("city_id")
                .execute();
    }

    public static String getCityNameById(String cityId){
        // A blank id returns "" without querying, and an id with no row also returns "", so
        // callers cannot tell the two cases apart.
        if(StringUtils.isBlank(cityId)){
            return "";
        }

        ProvinceCityRegion model = new Select().from(ProvinceCityRegion.class).where(" city_id = ? ", cityId).executeSingle();

        return model == null ? "" : model.getCityname();
    }
}

/*
 * Department id and name, filled from JSON fields named department_id and department_name.
 */
package com.syrarel.chankelibrary.entity;

public class Department {
    private String department_id;
    private String department_name;

    public String getDepartmentId() { return department_id; }
    public void setDepartmentId(String departmentId) { this.department_id = departmentId; }

    public String getDepartmentName() { return department_name; }
    public void setDepartmentName(String departmentName) { this.department_name = departmentName; }
}

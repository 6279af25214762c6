/*
 * Adds to LogReport the employee whose log is printed and a flag that makes EmployeeLogPrinter
 * collect reaction times and add statistics.
 */
package STAM;

import STAM.BaseObject.User;

public class EmployeeLogReport extends LogReport{
    private User employee;
    /**
     * When true, EmployeeLogPrinter.report fills its Stats and run appends the statistics table.
     */
    private boolean stats;
    
    public User getEmployee() {
        return employee;
    }

    public void setEmployee(User employee) {
        this.employee = employee;
    }

    public boolean isStats() {
        return stats;
    }

    public void setStats(boolean stats) {
        this.stats = stats;
    }
    
}

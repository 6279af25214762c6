/*
 * Sends commands to the STAM layer. Each public method builds a myTask with instruction 22 and an
 * argument list whose first word names the command, then hands it to addTask. Query methods attach
 * one of the inner ListenerStam subclasses through setMessageCreate with code Create. That
 * listener's messageCreate collects each delivered row into a list, which the method reads after
 * addTask returns. The SYNOPTIC and STAMBOX commands go through addTask(task, false).
 */
package DAO;

import STAM.ListenerStam;
import STAM.myTask;

public class StamDAO extends DAO_2 {
    
    public StamDAO(){
        
    }
    
    public  void reconfig(){
         myTask task = new myTask();
         task.setInstruction(22);
         task.setArgv("REST");
         addTask(task);
    }
    
    private class StamImpl extends ListenerStam{
        private java.util.ArrayList<String[]> result = new java.util.ArrayList();
        
        public static final int Create = 1;
        /**
         * Any method code other than Create is refused with false, and nothing is stored.
         */
        public boolean messageCreate(int method, String[] table){
            boolean ret = true;
            switch(method){
                case Create:
                    result.add(table);
                    break;
                default:
                    ret = false;
            }
            
            return ret;
        }
    }
    /**
     * The mode and address arguments are fixed at "1" and "-1"; only the port varies between
     * calls.
     */
    public  void searchCards(String comPort){
         String mode = "1";
         String address = "-1";
         myTask task = new myTask();
         task.setInstruction(22);
         task.setArgv("TEST", comPort, mode, address);
         addTask(task);
    }
    
    private class LoggedUsersImpl extends ListenerStam{
        private java.util.ArrayList<STAM.BaseObject.LoggedUser> users = new java.util.ArrayList();
        
        public static final int Create = 1;

        public boolean  messageCreate(int method, String table[]){
            boolean ret = true;
            switch(method){
                case Create:
                    users.add(new STAM.BaseObject.LoggedUser(table));
                    break;
                default:
                    ret = false;
            }
            
            return ret;
        }
    }
    
    /**
     * Each call creates a new listener, so the returned list holds only the rows delivered for
     * this task, or is empty if none arrived before addTask returned.
     */
    public java.util.ArrayList<STAM.BaseObject.LoggedUser> getLoggedUsers(){
      LoggedUsersImpl impl = new LoggedUsersImpl();
       
      myTask task = new myTask();
      task.setInstruction(22);
      task.setMessageCreate(impl, LoggedUsersImpl.Create);
      task.setArgv("USER");
      
      addTask(task);
      
      return impl.users;
    }
    
    /**
     * Unlike the query methods, this goes through the two-argument addTask with false and attaches
     * no listener, so no reply rows are collected.
     */
    public void reconfigSynopticTable(){
         myTask task = new myTask();
         task.setInstruction(22);
         task.setArgv("SYNOPTIC", "INIT");
         super.addTask(task, false);
    }
    
    public void focusSubscriberOnSynopticTable(int subscriberId){
         myTask task = new myTask();
         task.setInstruction(22);
         task.setArgv("SYNOPTIC", "FOCUS", Integer.toString(subscriberId));
         super.addTask(task, false);
    }
    
    public void syncStamBox(String comPort){
         myTask task = new myTask();
         task.setInstruction(22);
         task.setArgv("STAMBOX", "SYNC", comPort);
         super.addTask(task, false);
    }
    
    private class ComPortsImpl extends ListenerStam{
        private java.util.ArrayList<STAM.BaseObject.Config.ComPort> ports = new java.util.ArrayList();
        
        public static final int Create = 1;
        public boolean messageCreate(int method, String[] table){
            boolean ret = true;
            switch(method){
                case Create:
                    STAM.BaseObject.Config.ComPort comPort;
                    // The loop starts at index 1 and skips the first field, so a row {"a", "COM1",
                    // "COM3"} adds two ports; a row with one field adds none.
                    for(int i=1; i<table.length; i++){
                        comPort = new STAM.BaseObject.Config.ComPort(table[i]);
                        ports.add(comPort);
                    }
                    break;
                default:
                    ret = false;
            }
            
            return ret;
        }
    }
    
    public java.util.ArrayList<STAM.BaseObject.Config.ComPort> getComPorts(){
        ComPortsImpl impl = new ComPortsImpl();
        myTask task = new myTask();
        task.setInstruction(22);
        task.setMessageCreate(impl, impl.Create);
        task.setArgv("COMM");

        addTask(task);
        
        return impl.ports;
    }
    
    public String getFreeSlots(){
        StamImpl impl = new StamImpl();
        
        myTask task = new myTask();
        task.setInstruction(22);
        task.setMessageCreate(impl, StamImpl.Create);
        task.setArgv("INFO");
        
        addTask(task);

        // This falls back to "?/?" when no row came back or the first row has only one field; a
        // first row {"x", "y"} returns "y".
        if(impl.result.size() > 0){
            if(impl.result.get(0).length > 1){
                return impl.result.get(0)[1];
            }
        }
        
        return "?/?";
    }
}

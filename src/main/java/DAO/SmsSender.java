/*
 * Queues an SMS send request: sendSms strips spaces from the number, wraps the number and text in
 * a SmsSendTask with instruction 22 and a "SENDSMS" argument list, and passes it to addTask.
 */
package DAO;

import STAM.myTask;

public class SmsSender extends DAO_2{
    
    public static class SmsSendTask extends myTask{
        public SmsSendTask(String phoneNumber, String textSms){
            setInstruction(22);
            setArgv("SENDSMS", Integer.toString(0), phoneNumber, textSms);
        }
        
        private boolean sendSms = false;

        public void setSendSms(boolean sendSms) {
            this.sendSms = sendSms;
        }

        
    }
    
    public boolean sendSms(String phoneNumber, String textSms){
        phoneNumber = phoneNumber.trim();
        StringBuffer newNumber = new StringBuffer();
        
        // Only the space character is removed after trimming, so " 600 100 200 " becomes
        // "600100200"; tabs or dashes inside the number stay.
        for(int i=0; i<phoneNumber.length(); i++){
            char z = phoneNumber.charAt(i);
            
            if(z != ' ')
                newNumber.append(z);
        }
        
        phoneNumber = newNumber.toString();
        SmsSendTask task = new SmsSendTask(phoneNumber, textSms);
        addTask(task);
        
        System.out.println("Send sms: "+phoneNumber+"  : "+textSms);
        
        
        // This is false unless setSendSms was called on this task before addTask returned.
        return task.sendSms;
    }

    
}

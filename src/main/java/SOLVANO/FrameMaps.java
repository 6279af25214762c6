/*
 * Shows one plan, chosen by subId, in a scroll pane holding a PanelMaps panel, and keeps the
 * window size and position in StamProperties. The frame registers itself with the Dokument when
 * built; destroy removes it and disposes. closeWindow only disposes, then shows the parent
 * container again. The panel's lockForm override covers the frame with a blocking message panel,
 * and its onClose goes through closeWindow. Messages are handled through the myFrameInterface
 * methods: messageRefresh with ShowWindow shows or restores the window, and every other message
 * returns false.
 */
package SOLVANO;

import STAM.BaseObject.Zdarzenie;
import STAM.Dokument;
import STAM.ListenerDefaultStam;
import STAM.StamProperties;
import STAM.myFocusTraversalPolicy;
import STAM.myFrameInterface;
import STAM.myTask;

import SyriNia.Frame;
import SyriNia.PanelMessage;
import SyriNia.Panels.PanelMaps;

import XML.Lang_2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
 * Wyœwietla okno planów, wykorzystuje panel PanelMaps
 */

public class FrameMaps extends Frame implements myFrameInterface, ListenerDefaultStam {
    
    /**
     * Plan identifier last passed to setSubId, returned by getSubId.
     */
    private int subId;
    /**
     * Dokument aplikacji
     */
    private Dokument m_Doc;
    /**
     * Okno rodzica, z którego wywodzi siê klasa
     */
    private Container parent;
    /**
     * Created in the constructor after initComponents, because it is put into jScrollPane.
     */
    private PanelMaps jPanelPicture;
    
    /**
     * opcja okna
     */
    public static final int ShowWindow=100;
    /**
     * Created by initComponents; it must exist before the constructor puts the plan panel into it.
     */
    private JScrollPane jScrollPane;
    
    /**
     * Tworzy formê do wyœwietlania planów
     * @param parentFrame okno rodzica
     * @param subId identyfikator planu
     * @param a_Doc dokument aplikacji
     * @param p okno pokazywane po zamkniêciu planów
     * @param isEditor tryb edycji planu
     */
    
    public FrameMaps(Window parentFrame,int subId, Dokument a_Doc, Container p,boolean isEditor) {
        // The empty title is filled in later by setLanguage.
        super("","Icony/Frame/framePlan.png");
        m_Doc=a_Doc;
        parent=p;
        // The Dokument registration happens before the UI is built and stays in place until
        // destroy.
        m_Doc.addFrameMaps(this);
        initComponents();
        
        //pozycja i rozmiar okna
        StamProperties prop=StamProperties.getDefault();
        // Size and position come from stored properties. The move and resize handlers only write
        // them back while the frame is visible, so these calls do not overwrite the stored values.
        setSize(prop.getDimension("Maps_frame_size"));
        setLocation(prop.getPoint("Maps_frame_position"));
        
        
        // lockForm(true) puts a PanelMessage that takes mouse events on the glass pane.
        // lockForm(false) removes the glass pane only if it is a PanelMessage.
        jPanelPicture=new PanelMaps(isEditor){
            protected void lockForm(boolean visible){
                super.lockForm(visible);
                
                System.out.println("Maps lock : "+visible);
                if(visible){
                    PanelMessage pm = new PanelMessage(5);
                    pm.setGlassPane(FrameMaps.this);
                    pm.setHandleMouseEvents(true); //ustawienie blokowania okna
                }else{
                    Component glass=FrameMaps.this.getGlassPane();
                    if(glass instanceof PanelMessage){
                        PanelMessage pm=(PanelMessage)glass;
                        pm.removeGlassPane();
                    }
                }
            }

            // Routes the panel's close request through closeWindow so the parent container is
            // shown again.
            protected void onClose(){
                FrameMaps.this.closeWindow();
            }
        };
        
        jScrollPane.setViewportView(jPanelPicture);
        
        setHelpID("history.maps");
        setLanguage();
        setFocusOrder();
        jPanelPicture.setInputMap();
        // Runs last, once the panel exists, so that init receives the plan identifier.
        setSubId(subId);
      
    }
    
    /**
     * Niszczenie obiektu
     */
    public void destroy(){
        // Removes the Dokument registration before disposing; closeWindow does neither of these.
        m_Doc.removeFrameMaps(this);
        dispose();
    }
    
    /**
     * ustawienie kolejnoœci przechodzenia po obiektach
     */
    protected  void setFocusOrder(){
        
        myFocusTraversalPolicy newPolicy = new myFocusTraversalPolicy();
        //startowym komponentem jest panel planu
        newPolicy.setDefaultComponent(jPanelPicture);
        newPolicy.addComponent(jPanelPicture);
        // Makes this frame supply its own traversal policy, which holds only the plan panel.
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(newPolicy);
    }
    
    /**
     * ustawienie obiektów, wed³ug indywidualnego jêzyka
     */
    private void setLanguage(){
        setTitle(Lang_2.getText("panel_plany", "title"));
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane = new JScrollPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        getContentPane().add(jScrollPane, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void formComponentMoved(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentMoved
        // Saves the position only while visible; the same rule applies to the size below.
        if(isVisible()) StamProperties.getDefault().setPoint("Maps_frame_position",getLocation());
    }//GEN-LAST:event_formComponentMoved

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        closeWindow();
    }//GEN-LAST:event_formWindowClosing

    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        if(isVisible())StamProperties.getDefault().setDimension("Maps_frame_size",getSize());
    }//GEN-LAST:event_formComponentResized

    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
    }//GEN-LAST:event_formWindowOpened
    
    
    /**
     * zmiana stanu obiektu na planie
     * @param e zdarzenie ze stanem obiektu
     */
    
    public void updateStateMapObject(Zdarzenie e) {
        // Forwards the event's index, identifier, CCC and serve values to the panel. Any exception
        // is printed, not passed to the caller.
        try{
            jPanelPicture.updateStateMapObject(e.getIndex(),e.getIdent(), e.getCCC(), e.getServe());
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        
    }
    
    /**
     * wywo³anie okna
     */
    public void showWindow(){
        //wywo³anie okna, jeœli jest zminimalizowane pokazanie okna
        if(!isVisible()) setVisible(true);
        else setState(java.awt.Frame.NORMAL);
        // The picture is refreshed on every call, whether the window was hidden or only minimized.
        jPanelPicture.refreshPicture();
    }
    
    /**
     * zamkniêcie okna
     */
    public void closeWindow(){
        // Disposes the frame without unregistering it from the Dokument. The parent container is
        // shown again if there is one.
        dispose();
        if(parent!=null) parent.setVisible(true);
    }
    
    /**
     * Ustawia identyfikator planu i inicjuje panel planu
     * @param index identyfikator planu
     */
    
    public void setSubId(int index) {
        subId=index;
        // Reinitializes the panel for the new plan on every call.
        jPanelPicture.init(index);
        
    }
    
    public Dokument getDoc() {
        return m_Doc;
    }
    
    /**
     * Metoda doda zadanie do klasy nadrzêdnej Modu³
     */
    public void addTask(myTask a_Task){
        
        // Passes this frame along with the task so the Dokument knows where it came from.
        m_Doc.addTask(a_Task,this);
    }
    /**
     * zwraca index indetyfikacyjny mapy
     */
    public int getSubId() {
        return subId;
    }
    
    public Frame getFrame() {
        return this;
    }
    
    /**
     * The switch has only a default branch, so this returns false for every method.
     */
    public boolean messageCreate(int method,String[]data){
        boolean ret=true;
        switch (method){
            default:
                ret=false;
        }
        return ret;
        
    }
    
    public boolean messageCreate(int method,byte[]data,Object object){
        return false;
    }
    
    public boolean messageCreate(int method,Vector data){
        return false;
    }
    public boolean messageRefresh(int method,boolean data){
        // Only ShowWindow (100) is handled; data is ignored, and any other method returns false.
        boolean ret=true;
        switch(method){
            case ShowWindow:
                showWindow();
                break;
            default:
                ret=false;
        }
        return ret;
        
    }
    
    public boolean messageInternal(int method,Object[]data){
        // Like messageCreate, this returns false for every method.
        boolean ret=true;
        switch (method){
            default:
                ret=false;
        }
        return ret;
        
    }
}

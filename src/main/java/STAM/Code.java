package STAM;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
 * The four parts are joined with a separator; Q empty or "0" means the short form, which holds
 * only XYZ.
 */
public class Code implements Serializable{

   static final long  serialVersionUID = 1L;

   private String Q;
   private String XYZ;
   private String SS;
   private String CCC;

   public Code() {
      setCode("", "", "", "");
   }

   public void setCode(String Q,String XYZ,String SS,String CCC){
   this.Q = Q;
   this.XYZ = XYZ;
   this.SS =SS;
   this.CCC = CCC;
   }

   public String getQ() {
      return Q;
   }

   public void setQ(String Q) {
      this.Q = Q;
   }

   public String getXYZ() {
      return XYZ;
   }

   public void setXYZ(String XYZ) {
      this.XYZ = XYZ;
   }

   public String getSS() {
      return SS;
   }

   public void setSS(String SS) {
      this.SS = SS;
   }

   public String getCCC() {
      return CCC;
   }

   public void setCCC(String CCC) {
      this.CCC = CCC;
   }

   public static class Factory {

      public Code create(String Q, String XYZ, String SS, String CCC) {
         Code c = new Code();
         // A Q that is not exactly one character, or is "0", drops SS and CCC and keeps only XYZ.
         if (Q.length()==1 && (!Q.equals("0")))
            c.setCode(Q, XYZ, SS, CCC);
         else //nie przekazano parametru Q
            c.setCode("", XYZ, "", "");
         return c;
      }

      public Code create(String text, String separator) {
         StringTokenizer st = new StringTokenizer(text, separator);
         Code c = null;
         // Only 1 or 4 tokens are accepted; any other count returns null.
         if (st.countTokens() == 1) {
            String xyz = st.nextToken();
            c = create("", xyz, "", "");
         } else if (st.countTokens() == 4) {
            String q = st.nextToken();
            String xyz = st.nextToken();
            String ss = st.nextToken();
            String ccc = st.nextToken();
            c = create(q, xyz, ss, ccc);
         }

         return c;
      }
   }
   
   public static class Formatter {

      public static String format(Code code, String separator) {
         String text;
         // This is the inverse of the factory: "1","2","3","4" with "-" gives "1-2-3-4", and with
         // Q "0" or empty it gives just XYZ.
         if (!code.Q.equals("0") && code.Q.length()!=0)
            text = MessageFormat.format("{0}{4}{1}{4}{2}{4}{3}", code.Q, code.XYZ, code.SS, code.CCC, separator);
         else 
            text = code.XYZ;
         return text;
      }
   }
}

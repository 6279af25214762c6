/*
 * Holds constants for key codes and a language id, two 20-byte arrays, Polish message strings, and
 * a routine that replaces encoded special characters in a char array. convertSpecialChar gets its
 * replacement table from getSpecialTable and writes the result into an array the caller supplies.
 * The message fields are static, so the constructor overwrites values that every user of the class
 * shares, not copies held by each instance.
 */
package Manipulator.manipulator;

public class Strings {

       /*
         *\ /= TYPY KODOW =\ /*
         ****************************/
       /*
         * 00 - Kod Polski
         */
        public static final int POLISH = 0;
        
                    
        /**
         * Digit keys run in order from 16, so digit d has code 16 + d; for example KEY_7 is 16 + 7
         * = 23.
         */
        public static final int KEY_0 = 16;
        public static final int KEY_1 = 17;
        public static final int KEY_2 = 18;
        public static final int KEY_3 = 19;
        public static final int KEY_4 = 20;
        public static final int KEY_5 = 21;
        public static final int KEY_6 = 22;
        public static final int KEY_7 = 23;
        public static final int KEY_8 = 24;
        public static final int KEY_9 = 25;
        /**
         * KEY_HASH and KEY_OK hold the same value, 26, so a check against either one matches the
         * same key code.
         */
        public static final int KEY_HASH = 26;  //#
	public static final int KEY_OK = 26;    //#
	public static final int KEY_STAR = 27;  //*
	public static final int KEY_UP = 28;    //g
	public static final int KEY_LEFT = 29;  //l
	public static final int KEY_RIGTH = 30; //p
	public static final int KEY_DOWN = 31;  //d




    //*******************************//
        //** Polecenia do NB moduly **//
        //*******************************//
        
        //** TEST **//
        
        public static byte [] RESET =     {0x00,0x41,0x42,0x31,0x31,0x31,0x34,0x39,0x20,0,0,0,0,0,0,0,0,0,0,0};
        /**
         * CONNECT holds exactly the same 20 bytes as RESET, element for element.
         */
        public static byte [] CONNECT =   {0x00,0x41,0x42,0x31,0x31,0x31,0x34,0x39,0x20,0,0,0,0,0,0,0,0,0,0,0};
        
        
//*****************************************************************//
   //Tabele w roznych jezykach
   private static char[][] SPECIAL_POLISH        = {{'Ă','⇨'},{'´','⇦'},{'Â','⇩'},{'Á','⇧'},{'ů','•'},{'ú','\u2027'},{0xFFFD,'T'},{'ţ','■'}};
   /**
    * Every lang value, POLISH included, yields SPECIAL_POLISH, because the default branch makes
    * any other code fall back to the Polish table.
    */
   private static char[][] getSpecialTable(int lang) 
   {
      char [][] table;
      
      switch (lang)
      {
         case POLISH:         table = SPECIAL_POLISH;break;
         default: table = SPECIAL_POLISH;break;
      }
      return table;
   }
   //konwersja tekstu z zaszyfrowanymi znakami specjalnymi jezyka
   public static void convertSpecialChar(char []data,int lang,char [] dataChar)
   {
      // Each table row pairs an encoded character (column 0) with the character that replaces it
      // (column 1).
      char [][]specialTable=getSpecialTable(lang);
      char [] tablica = new char[specialTable.length];
      // dataChar first gets an exact copy, so characters with no table entry pass through
      // unchanged; it must be at least data.length long or arraycopy throws
      // IndexOutOfBoundsException.
      System.arraycopy(data,0,dataChar,0,data.length);
         for(int y=0;y<specialTable.length;y++)
         {
         char special = specialTable[y][0];
         tablica[y] =  specialTable[y][1];           
            // Matches are tested against the original data, not dataChar, so a later row never
            // re-matches a replacement; for example data {'Ă','x'} ends as dataChar {'⇨','x'}.
            for(int i =0;i<data.length;i++)
            {
               char ch = data[i];
               if(ch==special)
               dataChar[i] = specialTable[y][1];
            }
         }
      }
    /**
     * These texts are public and static, so a change from any code applies to the whole program;
     * each two-line pair is padded with spaces to 16 characters per line.
     */
    public static String bledy_pc = "Proszę czekac...";
    public static String bledy_port_1="Nieprawidłowy   ";
    public static String bledy_port_2="port !!!        ";
    public static String bledy_dane_1="Niepoprawne dane";
    public static String bledy_dane_2="(klucz lub port)";
    public static String bledy_zajety_1="Serwer zajęty!  ";
    public static String bledy_zajety_2="Spróbuj później ";
    public static String bledy_klucz_1="Nieprawidłowy   ";
    public static String bledy_klucz_2="klucz !!!       ";
    public static String bledy_polaczenie_1="Błąd            ";
    public static String bledy_polaczenie_2="połączenia !!!  ";
   public static String start_polaczenie_1="Nawiązywanie";
   public static String start_polaczenie_2="połączenia";
    public static String TRY_CONNECT = "Próba połączenia sie z modułem przez:";
    
    /**
     * Writes through this to the static fields: "Polski" restores the initial bledy_ texts, any
     * other value leaves the current texts in place, and a null lang throws NullPointerException.
     */
    public Strings(String lang){
        if(lang.equals("Polski")){
        this.bledy_pc = "Proszę czekac...";
        this.bledy_port_1="Nieprawidłowy   ";
        this.bledy_port_2="port !!!        ";
        this.bledy_dane_1="Niepoprawne dane";
        this.bledy_dane_2="(klucz lub port)";
        this.bledy_zajety_1="Serwer zajęty!  ";
        this.bledy_zajety_2="Spróbuj później ";
        this.bledy_klucz_1="Nieprawidłowy   ";
        this.bledy_klucz_2="klucz !!!       ";
        this.bledy_polaczenie_1="Błąd            ";
        this.bledy_polaczenie_2="połączenia !!!  ";
        }
    }
}

package unnamed;

public abstract class SharedDefaults {
   /**
    * One shared default instance for every user of this class.
    */
   public static final MainDispatcher DefaultStyle = MainDispatcher.DEFAULT;

   static {
      // Reading the field initializes SpecConstants together with this class.
      int none = SpecConstants.NONE;
   }
}

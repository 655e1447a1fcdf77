package datatype;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * The DatatypeMCRFactory provides a single method to create an instance of
 * MWMCR, specialized for datatype.ctf.
 *
 */
public class DatatypeMCRFactory
{
   /**
    * Component name.
    */
   private static final String sComponentName;

   /**
    * Component identifier.
    */
   private static final String sComponentId;

   /**
    * Component options.
    */
   private static final MWComponentOptions sDefaultComponentOptions;

   /**
    * Static initializer block. Creates an instance of MWComponentOptions.
    */
   static
   {
      // The name and identifier are passed together to the runtime on every newInstance call. Both
      // must stay in step with the packaged archive.
      sComponentName = "datatype";
      sComponentId = "datatype_A720CFA0A95F7A5D05BD34A089313D88";
      // Extracting to the cache lets the archive be read from the class path without the caller
      // supplying a folder.
      sDefaultComponentOptions = new MWComponentOptions(
                                    MWCtfExtractLocation.EXTRACT_TO_CACHE,
                                    new MWCtfClassLoaderSource(DatatypeMCRFactory.class));
   }

   /**
    * Private constructor to keep anyone from creating an
    * object of this type.
    */
   private DatatypeMCRFactory() {
   }

   /**
    * Create an instance of MWMCR.
    *
    * @param componentOptions Options specified by user. If a CTFRoot option is required to
    * instantiate this component, yet is not specified in this constructor,
    * the factory instance may specify a default CTFRoot.
    * @return An instance of MWMCR.
    * @throws MWException An error has occurred during the function call.
    */
   public static MWMCR newInstance(MWComponentOptions componentOptions)
      throws MWException
   {
      // A caller's options may name an extract location but no CTF source. The archive then falls
      // back to the one found through this class's class loader, so a bare options object still
      // finds datatype.ctf.
      if (null == componentOptions.getCtfSource()) {
         // Copy before setting the source so the caller's options object is left unchanged. The
         // shared defaults are never mutated here either.
         componentOptions = new MWComponentOptions(componentOptions);
         componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
      }
      return MWMCR.newInstance(
         componentOptions, DatatypeMCRFactory.class, sComponentName,
         sComponentId,
         new int[]{9,5,0}
      );
   }

   /**
    * Create an instance of MWMCR using default options
    *
    * @return An instance of MWMCR.
    * @throws MWException An error has occurred during the function call.
    */
   public static MWMCR newInstance() throws MWException
   {
      // The defaults already carry a CTF source, so the fallback branch in the other overload is
      // skipped.
      return newInstance(sDefaultComponentOptions);
   }
}

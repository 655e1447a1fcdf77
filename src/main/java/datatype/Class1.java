package datatype;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Class1 class provides a Java interface to the M-functions in the file
 * {@code datatype.ctf}.
 * <p>
 * The {@code Class1} class is {@code public}, with a {@code no-arg} constructor. Each M-function defined in
 * the file {@code datatype.ctf} has a corresponding non-static method. These methods are used to call
 * Matlab functionality from Java.
 * </p>
 * <P>
 * The following section describes how each input and output to an M-function is used as a parameter and
 * return value to its corresponding method.
 * </P>
 * <P>
 * Where MATLAB file inputs and outputs are referenced in the M-function header, they correspond to the
 * similar inputs and outputs of the method.
 * </P>
 * <P>
 * The datatype.ctf CTF archive embeds MATLAB runtime components. Copying the CTF
 * archive to a different machine and running it requires a MATLAB Runtime installation on that target machine.
 * <P>
 * In addition to a no-argument constructor, all constructors accept MWComponentOptions, for specifying
 * where CTF is extracted.
 *
 */
public class Class1 extends MWComponentInstance<Class1>
{
    /**
     * Tracks all instances of this class to ensure their dispose method is
     * called on shutdown.
     */
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Maintains information used in calling the <code>datatype</code>
     * M-function.
     */
    private static final MWFunctionSignature sDatatypeSignature =
        new MWFunctionSignature(1,
                                false,
                                "datatype",
                                1,
                                false);

    /**
     * Internal constructor.  Creates a native reference to the MATLAB
     * instance so that the MATLAB runtime can be properly terminated.
     *
     * @param __matlabReference -a initialized MatlabMCR instance
     *                         specific to this class
     * @throws MWException if an error occurs while creating the native
     *                     reference
     */
    private Class1(MWMCR __matlabReference)
      throws MWException
    {
        // Register only after super succeeds. An instance whose native reference failed is never
        // added to sInstances.
        super(__matlabReference);
        // The set is a plain HashSet shared by every instance, so all access locks on the class
        // object.
        synchronized(Class1.class)
        {
            sInstances.add(this);
        }
    }

    /**
     * Constructs a new instance of the {@code Class1} class using default options.
     * @throws MWException An error has occurred during the function call.
     */
    public Class1()
      throws MWException
    {
        // With no options, the runtime extracts to the cache and reads the archive through the
        // class loader.
        this(DatatypeMCRFactory.newInstance());
    }

    /**
     * Inner internal constructor used to provide MWComponentOptions to the MCR, so
     * the location of datatype.ctf can be specified.
     * @param path the folder that holds datatype.ctf and into which it is extracted.
     * @return a MWComponentOptions for the given path.
     */
    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        // The same folder serves as both the extract target and the directory source, so
        // datatype.ctf must sit in path.
        return new MWComponentOptions(
            new MWCtfExtractLocation(path),
            new MWCtfDirectorySource(path));
    }

    /**
     * Constructs a new instance of the {@code Class1} class specifying the
     * folder from which to extract datatype.ctf.
     * @param path the path to the ctf folder
     * @throws MWException An error has occurred during the function call.
     */
    public Class1(String path)
      throws MWException
    {
        // A source is always set here, so the factory's class-loader fallback never applies.
        this(DatatypeMCRFactory.newInstance(getPathToComponentOptions(path)));
    }

    /**
     * Constructs a new instance of the {@code Class1} class with
     * MWComponentOptions.
     * @param options Options specified by user. If a CTFRoot option is required to
     * instantiate this component, yet is not specified in this constructor,
     * the factory instance may specify a default CTFRoot.
     * @throws MWException An error has occurred during the function call.
     */
    public Class1(MWComponentOptions options)
      throws MWException
    {
        // If options has no CTF source, the factory copies it and adds the default source. The
        // caller's object is untouched.
        this(DatatypeMCRFactory.newInstance(options));
    }

    /**
     * Frees native resources associated with the object.
     */
    @Override
    public void dispose()
    {
        try
        {
            // The finally block unregisters the instance even when native cleanup throws.
            // Otherwise disposeAllInstances would try it again.
            super.dispose();
        }
        finally
        {
            // This takes the same lock as disposeAllInstances. When called from there, the thread
            // already holds it, and Java locks are reentrant.
            synchronized(Class1.class)
            {
                sInstances.remove(this);
            }
        }
    }

    /**
     * Invokes the first M-function in the CTF archive, using a main(String[]) method.
     * @param args Command-line arguments.
     */
    public static void main(String[] args)
    {
        try
        {
            MWMCR mcr = DatatypeMCRFactory.newInstance();
            // This runs the function with the raw command-line strings and no Class1 instance. The
            // runtime is therefore never added to sInstances.
            mcr.runMain(sDatatypeSignature, args);
            // This is skipped if runMain throws, so on failure the runtime is not disposed here.
            mcr.dispose();
        }
        catch(Throwable t)
        {
            // Any failure, including Errors, is only printed. main returns normally either way.
            t.printStackTrace();
        }
    }

    /**
     * Calls dispose method for every instance of this class.
     */
    public static void disposeAllInstances()
    {
        synchronized(Class1.class)
        {
            // dispose() removes the instance from sInstances, so iterate over a copy
            for(Disposable d : new ArrayList<Disposable>(sInstances))
            {
                d.dispose();
            }
            // This empties the set even if some dispose calls left entries behind through subclass
            // behaviour. It is not reached if a dispose throws.
            sInstances.clear();
        }
    }

    /**
     * Calls the <code>datatype</code> M-function and returns its outputs.
     *
     * <code>
     * Class1 this_object = new Class1();
     * Object[] result = this_object.datatype( nargout, rhs );
     *</code>
     *
     * @param nargout Number of output arguments.
     * @param rhs Input arguments to the M-function.
     * @return Array of the outputs.
     * @throws MWException An error has occurred during the function call.
     */    
    public Object[] datatype(int nargout, Object...rhs)
            throws MWException
    {
        // The size of lhs fixes nargout for the call. Slots the function does not fill stay null.
        // A negative nargout throws NegativeArraySizeException before anything runs.
        Object[] lhs = new Object[nargout];
        // The list view writes straight through to lhs, so outputs placed by invoke show up in the
        // returned array.
        fMCR.invoke(Arrays.asList(lhs), 
              MWMCR.getRhsCompat(rhs, sDatatypeSignature),
                                 sDatatypeSignature);
        return lhs;
    }     

    
        /**
     * Provides the standard interface for calling the <code>datatype</code> M-function with
     * 1 input argument. 
     * Input arguments may be passed in as a wrapper class (e.g. <code>int</code> to
     * <code>Integer</code>. Alternately, arguments can be passed in as a <code>MWArray</code>.
     * Outputs are stored in List <code>lhs</code>.
     *
     * @param lhs  List in which to return outputs. Number of outputs (nargout) is
     *             determined by allocated size of this List.
     *
     * @param rhs  List of input arguments to pass to the compiled M-function.
     *
     * @throws MWException An error has occurred during the function call.
     */
    public void datatype(List lhs, List rhs)
      throws MWException
    {
        // The caller's lhs list must already have one slot per wanted output. Its size, not its
        // contents, sets nargout.
        fMCR.invoke(lhs, rhs, sDatatypeSignature);
    }

    /**
     * Provides the standard interface for calling the <code>datatype</code> M-function
     * with 1 input argument.  Input arguments may be passed in as a wrapper class
     * (e.g. <code>int</code> to <code>Integer</code>. Alternately, argu-
     * ments can be passed in as a <code>MWArray</code>.
     * Outputs are returned in the object array <code>lhs</code>.
     *
     * @param lhs   array in which to return outputs. Number of outputs (nargout)
     *              is determined by allocated size of this array.
     * @param rhs   Array of input arguments to pass to the compiled M-function.
     *
     * @throws MWException An error has occurred during the function call.
     */
    public void datatype(Object[] lhs, Object[] rhs)
      throws MWException
    {
        // Both arrays are wrapped, not copied, so outputs land directly in the caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs),
                    sDatatypeSignature);
    }
}

// Stand-in for the runtime that these machines lack: it hands the M-code to GNU Octave.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in: one runtime instance, running the M-files of an extracted CTF archive in octave-cli.
 */
public class MWMCR
{
    /**
     * The folder that holds the extracted M-files.
     */
    private final File fFolder;

    /**
     * Set by dispose: later calls fail.
     */
    private volatile boolean fDisposed;

    /**
     * @param folder the folder that holds the extracted M-files.
     */
    private MWMCR(File folder)
    {
        fFolder = folder;
    }

    /**
     * Extracts the CTF archive, a zip of the M-files, from the options' source into a folder
     * named by componentId under the options' extract location.
     * @return the runtime instance.
     * @throws MWException if the archive can't be read or extracted.
     */
    public static MWMCR newInstance(MWComponentOptions options, Class<?> componentClass,
                                    String componentName, String componentId, int[] version)
      throws MWException
    {
        File folder = new File(options.getExtractLocation().getPath(), componentId);
        try (ZipInputStream zip = new ZipInputStream(options.getCtfSource().open(componentName)))
        {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; )
            {
                File file = new File(folder, entry.getName());
                if (!entry.isDirectory())
                {
                    file.getParentFile().mkdirs();
                    Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        catch (IOException e)
        {
            throw new MWException("Cannot extract the CTF archive: " + e);
        }
        return new MWMCR(folder);
    }

    /**
     * @return the inputs as a list.
     */
    public static List<Object> getRhsCompat(Object[] rhs, MWFunctionSignature signature)
    {
        return Arrays.asList(rhs);
    }

    /**
     * Calls the function with one output per slot of lhs and sets them in order: a char
     * output as a String, any other as the text that Octave's disp shows.
     * @throws MWException if the function fails, an input can't be converted, or after dispose.
     */
    public void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException
    {
        int nargout = lhs.size();
        String call = callText(signature, rhs.toArray()) + ";\n";
        if (nargout > 0)
        {
            call = "o = cell(1, " + nargout + "); [o{:}] = " + call;
        }
        // Each output follows a NUL, so whatever the function prints itself comes before them.
        String[] outputs = run(call + "for k = 1:" + nargout + "\n"
            + "  if ischar(o{k}) s = o{k}; else s = strtrim(disp(o{k})); end\n"
            + "  printf('%c%s', 0, s);\nend\n").split("\0", -1);
        for (int k = 0; k < nargout; k++)
        {
            lhs.set(k, outputs[outputs.length - nargout + k]);
        }
    }

    /**
     * Calls the function on the strings as if typed at a prompt and prints what Octave shows.
     * @throws MWException if the function fails or after dispose.
     */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException
    {
        System.out.print(run(callText(signature, args) + "\n"));
    }

    /**
     * Frees this instance: later calls fail.
     */
    public void dispose()
    {
        fDisposed = true;
    }

    /**
     * @return the call of the function on the inputs, as M-code.
     */
    private static String callText(MWFunctionSignature signature, Object[] rhs)
      throws MWException
    {
        StringBuilder call = new StringBuilder(signature.fName).append("(");
        for (int i = 0; i < rhs.length; i++)
        {
            call.append(i == 0 ? "" : ", ").append(toM(rhs[i]));
        }
        return call.append(")").toString();
    }

    /**
     * Writes a Java value as M-code by the runtime's Java-to-MATLAB rules: an array becomes a
     * row, and an array of arrays the rows of a matrix.
     * @throws MWException if the value is no number, boolean, char, String or array of these.
     */
    private static String toM(Object value) throws MWException
    {
        if (value.getClass().isArray())
        {
            StringBuilder row = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(value); i++)
            {
                Object element = Array.get(value, i);
                row.append(i == 0 ? "" : element.getClass().isArray() ? "; " : ", ")
                   .append(toM(element));
            }
            return row.append("]").toString();
        }
        if (value instanceof Boolean)
        {
            return value.toString();
        }
        if (value instanceof Character || value instanceof String)
        {
            // Octave's char holds UTF-8 bytes; as codes they need no quoting.
            StringBuilder codes = new StringBuilder("char([");
            for (byte b : value.toString().getBytes(StandardCharsets.UTF_8))
            {
                codes.append(b & 0xff).append(' ');
            }
            return codes.append("])").toString();
        }
        if (!(value instanceof Number))
        {
            throw new MWException("Cannot convert a " + value.getClass().getName() + " input");
        }
        String type = value instanceof Byte ? "int8" : value instanceof Short ? "int16"
            : value instanceof Integer ? "int32" : value instanceof Long ? "int64" : null;
        if (type != null)
        {
            return type + "(" + value + ")";
        }
        String number = Double.toString(((Number) value).doubleValue()).replace("Infinity", "Inf");
        return (value instanceof Float ? "single(" : "double(") + number + ")";
    }

    /**
     * Runs M-code in octave-cli with the extracted M-files on its path.
     * @return what Octave printed.
     * @throws MWException with Octave's message if it fails, or after dispose.
     */
    private String run(String code) throws MWException
    {
        if (fDisposed)
        {
            throw new MWException("The runtime instance has been disposed");
        }
        String path = fFolder.getAbsolutePath().replace("'", "''");
        // Without --no-history Octave fails to save its history at exit where it has no folder.
        ProcessBuilder builder = new ProcessBuilder("octave-cli", "--norc", "--quiet",
            "--no-history", "--eval", "addpath('" + path + "');\n" + code);
        builder.redirectErrorStream(true);
        try
        {
            Process octave = builder.start();
            String output = new String(octave.getInputStream().readAllBytes(),
                                       StandardCharsets.UTF_8);
            if (octave.waitFor() != 0)
            {
                throw new MWException(output.trim());
            }
            return output;
        }
        catch (IOException | InterruptedException e)
        {
            throw new MWException("Cannot run octave-cli: " + e);
        }
    }
}

// Stand-in for the runtime that these machines lack, with only what datatype calls.
package com.mathworks.toolbox.javabuilder;

/**
 * Stand-in: the folder that a CTF archive is extracted into.
 */
public class MWCtfExtractLocation
{
    /**
     * The shared cache, a folder under java.io.tmpdir.
     */
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE =
        new MWCtfExtractLocation(System.getProperty("java.io.tmpdir") + "/mcr_cache");

    /**
     * The folder.
     */
    private final String fPath;

    /**
     * @param path the folder.
     */
    public MWCtfExtractLocation(String path)
    {
        fPath = path;
    }

    /**
     * @return the folder.
     */
    public String getPath()
    {
        return fPath;
    }
}

// Stand-in for the runtime that these machines lack, with only what datatype calls.
package com.mathworks.toolbox.javabuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in: reads the CTF archive in a folder.
 */
public class MWCtfDirectorySource implements MWCtfSource
{
    /**
     * The folder that holds the archive.
     */
    private final String fFolder;

    /**
     * @param folder the folder that holds the archive.
     */
    public MWCtfDirectorySource(String folder)
    {
        fFolder = folder;
    }

    @Override
    public InputStream open(String componentName) throws IOException
    {
        return new FileInputStream(new File(fFolder, componentName + ".ctf"));
    }
}

// Stand-in for the runtime that these machines lack, with only what datatype calls.
package com.mathworks.toolbox.javabuilder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in: reads the CTF archive beside a class on the class path.
 */
public class MWCtfClassLoaderSource implements MWCtfSource
{
    /**
     * The class whose package holds the archive.
     */
    private final Class<?> fClass;

    /**
     * @param cls the class whose package holds the archive.
     */
    public MWCtfClassLoaderSource(Class<?> cls)
    {
        fClass = cls;
    }

    @Override
    public InputStream open(String componentName) throws IOException
    {
        InputStream in = fClass.getResourceAsStream(componentName + ".ctf");
        if (in == null)
        {
            throw new FileNotFoundException(componentName + ".ctf beside " + fClass.getName());
        }
        return in;
    }
}

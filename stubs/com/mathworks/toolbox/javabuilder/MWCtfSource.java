// Stand-in for the runtime that these machines lack, with only what datatype calls.
package com.mathworks.toolbox.javabuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in: where a component's CTF archive is read from.
 */
public interface MWCtfSource
{
    /**
     * @return the bytes of {@code <componentName>.ctf}.
     * @throws IOException if it is missing or unreadable.
     */
    InputStream open(String componentName) throws IOException;
}

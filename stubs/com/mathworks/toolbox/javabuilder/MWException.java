// Stand-in for the runtime that these machines lack, with only what datatype calls.
package com.mathworks.toolbox.javabuilder;

/**
 * Stand-in: a failure of the runtime or of the M-function it runs.
 */
public class MWException extends Exception
{
    /**
     * Creates the exception.
     * @param message what went wrong.
     */
    public MWException(String message)
    {
        super(message);
    }
}

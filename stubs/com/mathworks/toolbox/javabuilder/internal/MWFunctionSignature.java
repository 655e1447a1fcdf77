// Stand-in for the runtime that these machines lack, with only what datatype calls.
package com.mathworks.toolbox.javabuilder.internal;

/**
 * Stand-in: names an M-function. Octave checks the arity of each call itself.
 */
public class MWFunctionSignature
{
    /**
     * The function's name.
     */
    final String fName;

    /**
     * @param name the function's name; the other arguments give its arity.
     */
    public MWFunctionSignature(int nargout, boolean varargout, String name, int nargin,
                               boolean varargin)
    {
        fName = name;
    }
}

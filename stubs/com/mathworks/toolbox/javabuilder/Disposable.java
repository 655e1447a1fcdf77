// Stand-in for the runtime that these machines lack, with only what datatype calls.
package com.mathworks.toolbox.javabuilder;

/**
 * Stand-in: an object that holds runtime resources until it is disposed.
 */
public interface Disposable
{
    /**
     * Frees the resources that this object holds.
     */
    void dispose();
}

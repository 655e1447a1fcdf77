package datatype;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * Class1Remote interface used to expose Class1 functions.
 *
 */
public interface Class1Remote extends Poolable
{

    /**
     * Provides a remote interface to the <code>datatype</code>
     * M-function.
     *
     * @throws RemoteException An error has occurred during the function call.
     */
    
    public Object[] datatype(int nargout, Object...rhs)
      throws RemoteException;
    
    /**
     * Free native resources associated with the remote object
     *
     */
    void dispose() throws RemoteException;
}

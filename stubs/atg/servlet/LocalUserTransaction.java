// Stand-in for the portal host's transaction manager, which no registry
// serves in a form that fits here: one transaction at a time, with its
// status. The host binds it under ServletUtil.getUserTransactionURL().
package atg.servlet;

import javax.transaction.NotSupportedException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

//--------------------------------------------------------------------------
public class LocalUserTransaction implements UserTransaction
{
  private int mStatus = Status.STATUS_NO_TRANSACTION;

  //--------------------------------------------------------------------------
  public int getStatus()
  {
    return mStatus;
  }

  //--------------------------------------------------------------------------
  public void begin() throws NotSupportedException
  {
    if (mStatus != Status.STATUS_NO_TRANSACTION)
      throw new NotSupportedException("A transaction is already active.");
    mStatus = Status.STATUS_ACTIVE;
  }

  //--------------------------------------------------------------------------
  public void commit()
  {
    end();
  }

  //--------------------------------------------------------------------------
  public void rollback()
  {
    end();
  }

  //--------------------------------------------------------------------------
  public void setRollbackOnly()
  {
    // This stub throws here. Under the UserTransaction contract, this call instead marks the
    // active transaction so that it can only roll back.
    throw new UnsupportedOperationException();
  }

  //--------------------------------------------------------------------------
  public void setTransactionTimeout(int pSeconds)
  {
  }

  //--------------------------------------------------------------------------
  private void end()
  {
    if (mStatus == Status.STATUS_NO_TRANSACTION)
      throw new IllegalStateException("No transaction is active.");
    mStatus = Status.STATUS_NO_TRANSACTION;
  }
}

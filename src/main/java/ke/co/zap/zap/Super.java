/*
 * Holds nine text values, id, Amount, Installment, Duration, Balance, Account, Status, Next and
 * Datee, the same set as data_report, behind a getter and a setter for each. Every field starts as
 * null and each setter stores its argument unchanged, so no value is parsed, checked or converted.
 */
package ke.co.zap.zap;

public class Super {

    /**
     * The accessors for this field are named getid and setid, in lower case, unlike the others.
     */
    private String id;
    private String Amount;
    private String Installment;
    private String Duration;
    private String Balance;
    private String Account;
    private String Status;
    private String Next;
    private String Datee;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getInstallment() {
        return Installment;
    }

    public void setInstallment(String installment) {
        this.Installment = installment;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        this.Duration = duration;
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        this.Balance = balance;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        this.Account = account;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getNext() {
        return Next;
    }

    public void setNext(String next) {
        this.Next = next;
    }

    public String getDatee() {
        return Datee;
    }

    public void setDatee(String datee) {
        this.Datee = datee;
    }


}

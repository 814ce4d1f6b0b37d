package unnamed;

public interface SelectionVisitor
{

    public abstract void handle(Event event);
}

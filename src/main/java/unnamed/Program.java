package unnamed;

public abstract class Program extends Cell {
  
  public Program(ParentedNode parent) {
    super(parent);
  }


  public boolean isHidden() {
    return(false);
  }
  

  public boolean isSelectable() {
    return(true);
  }
  
}

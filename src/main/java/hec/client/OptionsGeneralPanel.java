package hec.client;

public class OptionsGeneralPanel extends rma.swing.DefaultJPanel
{
}

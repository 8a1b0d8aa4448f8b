/*
 * Turns graph board actions into commands. Each operation type maps to a command class built over
 * the board, most of them with the action's parameter list. The chosen command is then run through
 * DoCmd together with the editor and the aspect. Open is the exception: it builds no command and
 * instead asks the aspect to switch to the element named by the parameters.
 */
package com.vellelia.yes.dev.diagram.business;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.diagram.business.cmd.AddNodeCmd;
import com.vellelia.yes.dev.diagram.business.cmd.AddRelationCmd;
import com.vellelia.yes.dev.diagram.business.cmd.BindLineRelationCmd;
import com.vellelia.yes.dev.diagram.business.cmd.BindNodeRelationCmd;
import com.vellelia.yes.dev.diagram.business.cmd.BindObjectCmd;
import com.vellelia.yes.dev.diagram.business.cmd.DeleteElementCmd;
import com.vellelia.yes.dev.diagram.business.cmd.MarkDesigningCmd;
import com.vellelia.yes.dev.diagram.business.cmd.MarkFinishCmd;
import com.vellelia.yes.dev.diagram.business.cmd.MoveElementCmd;
import com.vellelia.yes.dev.diagram.business.cmd.RelationToExsitCmd;
import com.vellelia.yes.dev.diagram.business.cmd.RelationToNewCmd;
import com.vellelia.yes.dev.diagram.business.cmd.RelationToSelfCmd;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.OptAction;
import com.vellelia.yes.dev.graph.base.controller.BaseGraphController;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

public class RelationGraphController extends BaseGraphController {
	private GraphBoard graphBoard = null;
	private BusinessDiagramEditor editor = null;
	private BusinessDiagramAspect aspect = null;

	public RelationGraphController(BusinessDiagramEditor editor, BusinessDiagramAspect aspect, GraphBoard graphModel) {
		// The board is passed to the base controller and also kept here for building commands.
		super(graphModel);

		this.graphBoard = graphModel;
		this.editor = editor;
		this.aspect = aspect;
	}

	public void doAction(OptAction action) {
		// This stays null for Open and for any operation type without a case, so nothing is
		// executed for those.
		ICmd cmd = null;

		List<Object> optParas = action.getOptParas();
		switch (action.getOptType()) {
		case AddModel:
			cmd = new AddNodeCmd(optParas, graphBoard);
			break;
		case DeleteModel:
			// Delete, MarkFinish and MarkDesigning take only the board, not the action's
			// parameters.
			cmd = new DeleteElementCmd(graphBoard);
			break;
		case Move:
			cmd = new MoveElementCmd(optParas, graphBoard);
			break;
		case RelationToExsit:
			cmd = new RelationToExsitCmd(optParas, graphBoard);
			break;
		case RelationToNew:
			cmd = new RelationToNewCmd(optParas, graphBoard);
			break;
		case RelationToSelf:
			cmd = new RelationToSelfCmd(optParas, graphBoard);
			break;
		case BindObject:
			cmd = new BindObjectCmd(optParas, graphBoard);
			break;
		case BindNodeRelation:
			cmd = new BindNodeRelationCmd(optParas, graphBoard);
			break;
		case BindLineRelation:
			cmd = new BindLineRelationCmd(optParas, graphBoard);
			break;
		case AddRelation:
			cmd = new AddRelationCmd(optParas, graphBoard);
			break;
		case MarkFinish:
			cmd = new MarkFinishCmd(graphBoard);
			break;
		case MarkDesigning:
			cmd = new MarkDesigningCmd(graphBoard);
			break;
		case Open:
			// The first parameter is converted to a string and the second is cast to
			// EElementDataType. A list with fewer than two entries, or another type in the second
			// slot, throws.
			aspect.switchTo(TypeConvertor.toString(optParas.get(0)), (EElementDataType)optParas.get(1));
			break;
		}
		
		if (cmd != null){
			DoCmd.doCmd(editor, aspect, cmd);
		}
	}
}
